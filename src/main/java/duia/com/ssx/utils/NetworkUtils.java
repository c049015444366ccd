package duia.com.ssx.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Storage state.
 */
public class NetworkUtils {

	/** Whether the external storage is mounted and writable. */
	public static boolean isSdCardMounted(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
