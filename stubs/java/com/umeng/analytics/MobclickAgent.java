/*
 * Stand-in for the Umeng analytics SDK (its old online-settings calls are not served by Maven
 * Central): events and page views go to the log only; updateOnlineConfig fetches the app's online
 * parameters from the settings service (a JSON object of the app's package, through the server
 * setting) into the local cache where the SDK keeps them (preferences
 * "onlineconfig_agent_online_setting_<package>"), which getConfigParams reads, empty when unset.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final String ONLINE_CONFIG = "onlineconfig_agent_online_setting_";
    private static final String SERVICE = "http://oc.umeng.example/umeng/";

    public static void setDebugMode(boolean debug) {
    }

    /** Fetches the online parameters on a worker thread and waits for them (at most 5 s). */
    public static void updateOnlineConfig(final Context context) {
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Scanner in = new Scanner(new URL(SERVICE + context.getPackageName() + ".json").openStream(), "UTF-8")) {
                    JSONObject params = new JSONObject(in.useDelimiter("\\A").next());
                    SharedPreferences.Editor cache = cache(context).edit();
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        cache.putString(key, params.getString(key));
                    }
                    cache.commit();
                } catch (Exception e) {
                    Log.w(TAG, "online config not fetched: " + e);
                }
            }
        });
        fetch.start();
        try {
            fetch.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static String getConfigParams(Context context, String key) {
        return cache(context).getString(key, "");
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences(ONLINE_CONFIG + context.getPackageName(), Context.MODE_PRIVATE);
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
