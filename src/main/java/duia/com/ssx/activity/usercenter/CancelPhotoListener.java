/*
 * Dismisses the photo-source dialog without choosing anything; the activity reference is held but
 * not used here.
 */
package duia.com.ssx.activity.usercenter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the photo choice.
 */
class CancelPhotoListener implements View.OnClickListener {

	private final UserCenterActivity activity;
	private final Dialog dialog;

	CancelPhotoListener(UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
