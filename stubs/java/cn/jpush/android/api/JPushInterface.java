/*
 * Stand-in for the JPush SDK (a push service; can't be had here): no registration id, page
 * callbacks do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
