package duia.com.ssx.activity.cache;

import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.callback.DownloadCallback;

/**
 * A download changed state: refresh the row.
 */
class DownloadStateListener implements DownloadCallback {

	private final CacheActivity activity;

	DownloadStateListener(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		activity.uiHandler.sendEmptyMessage(0);
	}
}
