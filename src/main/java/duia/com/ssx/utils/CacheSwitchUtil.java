package duia.com.ssx.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where the video cache can go: the phone's storage and, when there is one, a removable card.
 */
public class CacheSwitchUtil {

	/** Whether a removable card is there (and, with writable, can be written) for the cache. */
	public static boolean isSdCacheEnabled(boolean writable) {
		String sd = getSdRoot();
		if (sd == null) {
			return false;
		}
		File root = new File(sd);
		return root.exists() && (!writable || root.canWrite());
	}

	/** Whether the phone's storage is there for the cache. */
	public static boolean isCacheEnabled() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Total size of the phone's storage, e.g. "12.50G". */
	public static String getTotalText() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return gigabytes(fs.getBlockCountLong() * fs.getBlockSizeLong());
	}

	/** Free size of the phone's storage. */
	public static String getFreeText() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return gigabytes(fs.getAvailableBlocksLong() * fs.getBlockSizeLong());
	}

	/** Root of the removable card, or of the phone's storage when there is none. */
	public static String getSdPath(Context context, boolean removable) {
		String sd = getSdRoot();
		return removable && sd != null ? sd : Environment.getExternalStorageDirectory().getPath();
	}

	/** "free-total" of the storage under path, "" when it can't be read. */
	public static String getFreeAndTotal(String path) {
		try {
			StatFs fs = new StatFs(path);
			return gigabytes(fs.getAvailableBlocksLong() * fs.getBlockSizeLong()) + "-"
					+ gigabytes(fs.getBlockCountLong() * fs.getBlockSizeLong());
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static String gigabytes(long bytes) {
		return String.format(java.util.Locale.US, "%.2fG", bytes / 1024.0 / 1024.0 / 1024.0);
	}

	private static String getSdRoot() {
		String sd = System.getenv("SECONDARY_STORAGE");
		return sd != null && sd.length() > 0 ? sd.split(":")[0] : null;
	}
}
