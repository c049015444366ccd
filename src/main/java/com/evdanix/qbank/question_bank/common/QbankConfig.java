package com.evdanix.qbank.question_bank.common;

import android.content.Context;

import duia.com.ssx.utils.PreferenceUtils;

/** The question bank's context and the signed-in user (the host app's "User_id", 0 signed out). */
public class QbankConfig {

    private static Context context;
    private static int userId;
    private static int subjectId;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        String id = PreferenceUtils.getString(context, "User_id", "");
        userId = id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    public static int getUserId() {
        return userId;
    }

    public static Context getContext() {
        return context;
    }

    public static int getSubjectId() {
        return subjectId;
    }
}
