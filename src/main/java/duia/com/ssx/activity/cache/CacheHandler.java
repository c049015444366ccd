package duia.com.ssx.activity.cache;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the download row and the sizes on the main thread.
 */
class CacheHandler extends Handler {

	private final CacheActivity activity;

	CacheHandler(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateDownloadView();
		activity.updateCacheSize();
	}
}
