package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.io.File;

/**
 * The living SDK's one database (the day cache of HttpAsyncUtil.postCache, replay positions). It
 * is opened by a call with a Context (again when that Context's database file is another one);
 * a call without one returns the database already open.
 */
public class DB {

    private static final String NAME = "living_sdk.db";
    private static DbUtils db;
    private static File file;

    public static synchronized DbUtils getDB(Context context) {
        if (context != null && (db == null || !context.getDatabasePath(NAME).equals(file))) {
            file = context.getDatabasePath(NAME);
            db = DbUtils.create(context.getApplicationContext(), NAME);
        }
        return db;
    }
}
