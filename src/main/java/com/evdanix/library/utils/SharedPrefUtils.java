package com.evdanix.library.utils;

import android.content.Context;

public class SharedPrefUtils {

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
