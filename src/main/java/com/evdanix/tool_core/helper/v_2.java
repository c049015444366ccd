package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** Messages to the user: h() a toast on the screen in front, k() a debug note. */
public class v_2 {

    public static void h(String text) {
        Activity screen = a_2.a().current();
        if (screen != null) {
            Toast.makeText(screen, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void k(String text) {
        Log.d("tool_core", String.valueOf(text));
    }
}
