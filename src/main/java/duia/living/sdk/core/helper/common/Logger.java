/*
 * Passes the tag and message straight to android.util.Log at error or debug level.
 */
package duia.living.sdk.core.helper.common;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
