package duia.com.ssx.utils;

import android.os.Environment;

/**
 * Folders of the downloaded videos of a level (1 primary, 2 middle): on the phone's storage or,
 * with saveSd, on the removable card; newPath picks the newer folder that later versions save to.
 * The four folders a level's videos can be in: (subject, false) 根目录, (subject, true) 根目录phone,
 * (subject, true, false) sd根目录, (subject, true, true) sd根目录18.
 */
public class CachePathUtils {

    private static final String OLD_DIR = "/ZCSSX/video/";
    private static final String NEW_DIR = "/Android/data/com.garvador.app.Tiiku.Duia.KJZC/files/video/";

    /** A folder on the phone's storage. */
    public static String getCacheDir(int subject, boolean newPath) {
        return getCacheDir(subject, false, newPath);
    }

    public static String getCacheDir(int subject, boolean saveSd, boolean newPath) {
        return getRoot(saveSd) + (newPath ? NEW_DIR : OLD_DIR) + subject;
    }

    private static String getRoot(boolean saveSd) {
        String sd = System.getenv("SECONDARY_STORAGE");
        if (saveSd && sd != null && sd.length() > 0) {
            return sd.split(":")[0];
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
