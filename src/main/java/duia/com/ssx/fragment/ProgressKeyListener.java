/*
 * Dialog key listener that, on Back, calls the video fragment's dismissProgressDialog and consumes
 * the key; every other key is left to the dialog.
 */
package duia.com.ssx.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the loading dialog.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {

	private final VideoFragment fragment;

	ProgressKeyListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.dismissProgressDialog();
			return true;
		}
		// false lets any other key reach the dialog's default handling.
		return false;
	}
}
