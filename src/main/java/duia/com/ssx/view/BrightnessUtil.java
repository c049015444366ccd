/*
 * getBrightness reads the window's own override, scaled from 0..1 to 0..255, and falls back to the
 * system setting (128 if unset). setBrightness writes an override to this window only.
 */
package duia.com.ssx.view;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of an activity's window, 0..255: set on the window, else the system setting.
 */
public class BrightnessUtil {

	public static int getBrightness(Activity activity) {
		float own = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window has no override of its own.
		if (own >= 0) {
			return Math.round(own * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
	}

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The value is scaled back to 0..1: 128 gives about 0.502.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
