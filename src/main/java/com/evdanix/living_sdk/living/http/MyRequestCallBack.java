package com.evdanix.living_sdk.living.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evdanix.living_sdk.living.util.DB;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * Callback of the ServerApi calls: it carries the Message, Bundle and Handler (may be null) that
 * the call answers through. A request sent by HttpAsyncUtil.postCache records its url and day in
 * MyHttpCache once it has succeeded.
 */
public class MyRequestCallBack extends RequestCallBack<String> {

    protected final Message message;
    protected final Bundle bundle;
    protected final Handler handler;
    private String urlDb;
    private String timeDb;

    public MyRequestCallBack(Message message, Bundle bundle, Handler handler) {
        this.message = message;
        this.bundle = bundle;
        this.handler = handler;
    }

    public void setUrlDb(String urlDb) {
        this.urlDb = urlDb;
    }

    public void setTimeDb(String timeDb) {
        this.timeDb = timeDb;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (urlDb != null && DB.getDB(null) != null) {
            MyHttpCache cache = new MyHttpCache();
            cache.setUrl(urlDb);
            cache.setConnectTime(timeDb);
            try {
                DB.getDB(null).save(cache);
            } catch (DbException e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e("request failed: " + msg);
    }
}
