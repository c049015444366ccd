/*
 * Stand-in for the XiaoNeng customer-service chat SDK wrapper (a chat service; can't be had
 * here): keeps the settings it is given; starting a chat only logs.
 */
package com.evdanix.xn;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class ChatSdk {

    private static Bundle settings = new Bundle();
    private static Bundle info = new Bundle();
    private static int mode;

    public static void setSettings(Bundle b) {
        settings = b;
    }

    public static void setInfo(Bundle b) {
        info = b;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void setTitleBarStyle(Bundle b) {
        settings = b;
    }

    public static void setChatParams(Bundle b) {
        info = b;
    }

    public static void setChatMode(int m) {
        mode = m;
    }

    public static void setParams(Bundle b) {
        settings = b;
    }

    public static void setUserInfo(Bundle b) {
        info = b;
    }

    public static void setChatType(int m) {
        mode = m;
    }

    public static void start(Context context) {
        startChat(context);
    }

    public static void startChat(Context context) {
        Log.i("ChatSdk", "chat " + info.getString("xnId") + " mode " + mode);
    }
}
