/*
 * Stand-in for the Umeng analytics SDK (its old online-settings calls are not served by Maven
 * Central): events and page views go to the log only; online parameters are read from the local
 * cache where the SDK keeps them (preferences "umeng_online_config"), empty when none is set, and
 * updateOnlineConfig fetches them from the service (its address goes through the server setting)
 * into that cache in the background.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    public static final String ONLINE_CONFIG = "umeng_online_config";

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
        final SharedPreferences cache = context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL("http://oc.umeng.example/umeng/online_config").openStream();
                    JSONObject params = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    SharedPreferences.Editor editor = cache.edit();
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, params.getString(key));
                    }
                    editor.apply();
                } catch (Exception e) {
                    Log.d(TAG, "online config: " + e);
                }
            }
        }).start();
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, event + " " + label);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.d(TAG, event + " " + map);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        Log.d(TAG, event + " " + map + " " + value);
    }

    public static void onEventDuration(Context context, String event, String label, long millis) {
        Log.d(TAG, event + " " + label + " " + millis);
    }

    public static void onEventBegin(Context context, String event) {
    }

    public static void onEventBegin(Context context, String event, String label) {
    }

    public static void onEventEnd(Context context, String event) {
    }

    public static void onEventEnd(Context context, String event, String label) {
    }
}
