/*
 * Closes the photo-source dialog first, then asks the user center to pick an image from the
 * gallery.
 */
package duia.com.ssx.activity.usercenter;

import android.app.Dialog;
import android.view.View;

/**
 * Picks the avatar from the gallery.
 */
class PickPhotoListener implements View.OnClickListener {

	private final UserCenterActivity activity;
	private final Dialog dialog;

	PickPhotoListener(UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.pickImage();
	}
}
