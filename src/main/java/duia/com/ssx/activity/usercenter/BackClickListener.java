/*
 * Closes the feedback screen on any click of the view it is set on.
 */
package duia.com.ssx.activity.usercenter;

import android.view.View;

/**
 * Leaves the feedback screen.
 */
class BackClickListener implements View.OnClickListener {

	private final UmengResActivity activity;

	BackClickListener(UmengResActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
