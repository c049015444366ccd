/*
 * Opens the xUtils database named "qbank.db" for the given context.
 */
package com.evdanix.qbank.question_bank.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/** The question bank's local database. */
public class DB {

    public static DbUtils getDB(Context context) {
        return DbUtils.create(context, "qbank.db");
    }
}
