package duia.com.ssx.activity.cache;

import android.content.DialogInterface;

/**
 * Confirmed: stops the downloads, then deletes the chosen caches.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private final CacheActivity activity;

	ConfirmDeleteListener(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.downloadManager.stopAllDownload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.deleteSelected();
		dialog.dismiss();
	}
}
