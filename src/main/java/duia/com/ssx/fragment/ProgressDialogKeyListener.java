/*
 * Dialog key listener that turns the Back key into a call to the lecture fragment's
 * dismissProgressDialog, consuming Back and passing every other key on.
 */
package duia.com.ssx.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the loading dialog.
 */
class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

	private final LectureFragment fragment;

	ProgressDialogKeyListener(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.dismissProgressDialog();
			// Returning true consumes Back, so the dialog's own Back handling does not run as
			// well.
			return true;
		}
		return false;
	}
}
