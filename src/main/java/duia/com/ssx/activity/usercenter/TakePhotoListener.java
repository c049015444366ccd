/*
 * Closes the photo-source dialog first, then asks the user center to capture a new image with the
 * camera.
 */
package duia.com.ssx.activity.usercenter;

import android.app.Dialog;
import android.view.View;

/**
 * Takes the avatar with the camera.
 */
class TakePhotoListener implements View.OnClickListener {

	private final UserCenterActivity activity;
	private final Dialog dialog;

	TakePhotoListener(UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.captureImage();
	}
}
