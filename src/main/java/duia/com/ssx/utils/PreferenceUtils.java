/*
 * Reads and writes strings and booleans in the single "ssx_config" preferences file, so every
 * caller sees the same keys, such as the first-practice and first-study flags.
 */
package duia.com.ssx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and sign-in state, kept in one preferences file.
 */
public class PreferenceUtils {

	public static final String NAME = "ssx_config";

	private static SharedPreferences prefs(Context context) {
		// Opens the same private file by name on every call, so any Context of the app reaches the
		// same values.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read right after sees the value. Its
		// success flag is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
