package duia.com.ssx.activity.cache;

import android.content.DialogInterface;

/**
 * Keeps the caches.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

	private final CacheActivity activity;

	CancelDeleteListener(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
