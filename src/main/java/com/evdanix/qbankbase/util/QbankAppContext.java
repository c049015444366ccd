package com.evdanix.qbankbase.util;

import android.app.ActivityThread;
import android.content.Context;

/** The app's context, for the question bank's helpers that are called without one. */
public class QbankAppContext {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
