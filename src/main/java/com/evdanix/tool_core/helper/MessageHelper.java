package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** Messages: a toast on the screen in front, a debug note. */
public class MessageHelper {

    public static void showToast(String text) {
        Activity screen = TopActivityTracker.getInstance().current();
        if (screen != null) {
            Toast.makeText(screen, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void logDebug(String text) {
        Log.d("tool_core", String.valueOf(text));
    }
}
