/*
 * Sends asynchronous GET, POST, upload and download requests through one static xUtils HttpUtils
 * client, and builds API and image URLs on fixed hosts. The client is created only in getInstance,
 * so that call must come before any instance method is used. postCache adds a per-day cache check:
 * it tags a MyRequestCallBack with a request key and today's date, then skips the network when the
 * database already holds a row with both.
 */
package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.evdanix.living_sdk.living.util.DB;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class HttpAsyncUtil {

    private static HttpAsyncUtil httpUtil = null;
    /**
     * Shared by all instances; getInstance rebuilds it together with httpUtil whenever either one
     * is null.
     */
    private static HttpUtils asyncHttpClient = null;

    /**
     * 异步普通的get方法
     */
    public void get(String url, RequestCallBack<String> handler) {
        asyncHttpClient.send(HttpMethod.GET, url, handler);
    }

    /**
     * 请求数据加时间戳
     */
    public void post(String url, RequestParams params, RequestCallBack<String> callback) {
        // Appending the current milliseconds as _time_ gives each call a distinct URL; the '?'
        // assumes url carries no query string yet.
        url = url + "?_time_=" + new Date().getTime();
        LogUtils.e("---------------------send-----------------------" + url);
        asyncHttpClient.send(HttpMethod.POST, url, params, callback);
    }

    /**
     * 请求数据加时间戳，当天已有缓存时不再请求
     */
    public void postCache(String url, RequestParams params, RequestCallBack<String> callback, Context context) {
        // The key is the url before _time_ is added, plus params.toString(). callback must be a
        // MyRequestCallBack, or the casts below throw ClassCastException.
        String urlDb = url + params.toString();
        // A yyyy-MM-dd day string, so a lookup matches only rows whose connectTime holds today's
        // date.
        String timeDb = LivingUtil.getTimeFormat(System.currentTimeMillis());

        ((MyRequestCallBack) callback).setUrlDb(urlDb);
        ((MyRequestCallBack) callback).setTimeDb(timeDb);

        // A DbException in the lookup is dropped, and the request is sent as if nothing were
        // cached.
        try {
            MyHttpCache caches = DB.getDB(context).findFirst(Selector.from(MyHttpCache.class).where("url", "=", urlDb).and
                    ("connectTime", "=", timeDb));
            // On a hit the method returns without sending, so callback gets no call at all.
            if (caches != null) {
                LogUtils.e("---------------------send----------back-------------" + urlDb);
                return;
            }
        } catch (DbException e) {

        }

        url = url + "?_time_=" + new Date().getTime();
        asyncHttpClient.send(HttpMethod.POST, url, params, callback);
    }

    /**
     * 异步上传文件方法
     */
    public void putFile(String url, File file, RequestParams params, RequestCallBack<String> handler) {
        asyncHttpClient.send(HttpMethod.POST, url, params, handler);
    }

    /**
     * 异步下载文件方法
     */
    public void getFile(String url, String path, RequestParams params, RequestCallBack<File> callback) {
        asyncHttpClient.download(url, path, params, true, true, callback);
    }

    // 对于接口地址加之前缀
    public static String getUrl(String path) {
        String url = "http://api.learning.example/app/" + path;
        return url;
    }

    // 对于chat的不同前缀
    public static String getCacheUrl(String path) {
        String url = "http://api.learning.example/chatApp/" + path;
        return url;
    }

    // 配置图片文件路径
    public static String getFileUrl(String url) {
        String strUrl = "";
        if (url != null) {
            String newUrl = "";
            if (url.startsWith("http://")) {
                newUrl = url;
            } else {
                newUrl = "http://img.learning.example/" + url;
            }
            // URLEncoder turns spaces into '+', so those become %20, and the encoded ':' and '/'
            // are put back. The path "a b/c.png" ends as the image prefix plus a%20b/c.png.
            try {
                newUrl = URLEncoder.encode(newUrl, "utf-8");
                newUrl = newUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            newUrl = newUrl.replaceAll("%3A", ":");
            newUrl = newUrl.replaceAll("%2F", "/");
            return newUrl;
        } else {
            // A null url gives an empty string, not null.
            return strUrl;
        }
    }

    /**
     * 单例，此类在程序中只new一次
     */
    public static HttpAsyncUtil getInstance() {
        // 单例模式判断
        if (httpUtil == null || asyncHttpClient == null) {
            httpUtil = new HttpAsyncUtil();
            asyncHttpClient = new HttpUtils();
            // 1000 * 30 is a 30,000 ms, or 30-second, timeout.
            asyncHttpClient.configTimeout(1000 * 30);
        }
        return httpUtil;
    }

}
