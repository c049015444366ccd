/*
 * Small preference helpers: putInt always writes to the file "qbank-setting", while the boolean
 * and long helpers take the file name from the caller.
 */
package com.evdanix.library.utils;

import android.content.Context;

public class SharedPrefUtils {

    public static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so the call returns
        // without waiting.
        context.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * A missing key, or a file not yet created, yields defaultValue.
     */
    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
