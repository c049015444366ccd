/*
 * Holds a single process-wide DownloadManager, built lazily from the application context, and
 * stops every download when the service is destroyed; it offers no binding.
 */
package duia.com.ssx.activity.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's one download queue alive; getInstance hands it out.
 */
public class DownloadService extends Service {

	private static DownloadManager downloadManager;

	/**
	 * Synchronized so that two threads asking at once cannot build two managers.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getApplicationContext());
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Errors while stopping are printed and swallowed so that super.onDestroy still runs.
		try {
			if (downloadManager != null) {
				downloadManager.stopAllDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
