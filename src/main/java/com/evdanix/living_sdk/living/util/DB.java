package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The living SDK's one database (the day cache of HttpAsyncUtil.postCache). It is opened by the
 * first call with a Context; later calls return it.
 */
public class DB {

    private static DbUtils db;

    public static synchronized DbUtils getDB(Context context) {
        if (db == null && context != null) {
            db = DbUtils.create(context.getApplicationContext(), "living_sdk.db");
        }
        return db;
    }
}
