/*
 * Gets the running Application by reflectively calling the hidden
 * ActivityThread.currentApplication, so callers need no Context of their own.
 */
package duia.living.sdk.core.helper.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/** The application's Context, for helpers that are called without one. */
public class ApplicationsHelper {

    @SuppressLint("PrivateApi")
    public static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped in an unchecked exception, so callers need not catch
            // anything.
            throw new IllegalStateException(e);
        }
    }
}
