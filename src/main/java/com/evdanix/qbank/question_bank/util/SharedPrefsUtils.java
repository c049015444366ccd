/*
 * Reads and writes boolean flags in one private preferences file that all callers share.
 */
package com.evdanix.qbank.question_bank.util;

import android.content.Context;

/** The question bank's preferences. */
public class SharedPrefsUtils {

    /**
     * Both methods open this same file, so a key written by putBoolean is read back by getBoolean.
     */
    private static final String NAME = "qbank_config";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit() writes before it returns, so a read made right after this call sees the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
