/*
 * Reads the screen size in pixels from the given context's display metrics, and reads the
 * orientation from the application context.
 */
package duia.living.sdk.core.guide.util;

import android.content.Context;
import android.content.res.Configuration;

import duia.living.sdk.core.helper.common.ApplicationsHelper;

public class ScreenUtils {

    /**
     * The metrics follow the current orientation, so the width and height swap when the screen
     * rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the screen is upright (portrait). */
    public static boolean isOrientation() {
        // Any value other than landscape, including undefined, counts as upright.
        return ApplicationsHelper.context().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
