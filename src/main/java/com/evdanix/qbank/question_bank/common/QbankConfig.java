package com.evdanix.qbank.question_bank.common;

import android.app.ActivityThread;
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

    /** The app's context (also before init, e.g. when the report is the first screen restored). */
    public static Context getContext() {
        return context != null ? context : ActivityThread.currentApplication();
    }

    public static int getSubjectId() {
        return subjectId;
    }
}
