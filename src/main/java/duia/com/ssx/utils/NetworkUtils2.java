/*
 * Static helpers for connectivity (any network, Wi-Fi), screen width, height and status-bar
 * height, dp-to-px conversion, SDK level, version name and two input checks. isWifi and
 * getVersionName use the application instance instead of a passed Context.
 */
package duia.com.ssx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import duia.com.ssx.application.SoftApplication;

import java.util.regex.Pattern;

/**
 * Network state, screen size, version and input checks.
 */
public class NetworkUtils2 {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the active network is Wi-Fi. */
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) SoftApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only a connected network of type Wi-Fi counts; a connected mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, so the height is then 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncation rounds: 3dp at density 1.5 is 4.5, then 5.0, then 5.
		return (int) (dp * dm.density + 0.5f);
	}

	public static String getVersionName() {
		try {
			Context c = SoftApplication.instance;
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the package cannot be found.
			return "";
		}
	}

	public static boolean containsSpecialChars(String text) {
		// True when any character is outside ASCII letters, digits, underscore and the common CJK
		// range. "ab_1" gives false; "a b" gives true because of the space.
		return Pattern.compile("[^a-zA-Z0-9_\\u4e00-\\u9fa5]").matcher(text).find();
	}

	public static boolean isEmail(String text) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
	}
}
