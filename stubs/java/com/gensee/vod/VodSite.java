/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had). There is no replay site to
 * ask: init succeeds at once, and getVodObject answers on the main thread with a play address
 * made of the domain and the replay id it was given.
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list);
        void onQaHistory(String vodId, List<QAMsg> list);
        void onVodErr(int errCode);
        void onVodObject(String playUrl);
        void onVodDetail(VodObject vodObject);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, CallBack callBack) {
        callBack.onSuccess(0);
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + param.getDomain() + "/vod/" + param.getLiveId();
                listener.onVodObject(url);
                listener.onVodDetail(new VodObject(url));
            }
        });
    }
}
