/*
 * Stand-in for Mars xlog (not served by Maven Central; a logging engine with native parts): its
 * Log calls go to android.util.Log.
 */
package com.tencent.mars.xlog;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
