/*
 * Only dismisses the activity's popDialog; no question is sent.
 */
package com.evdanix.kj.kjb.activity;

import android.view.View;

/** Closes the "一键提问" popup. */
class PopCancelListener implements View.OnClickListener {

	private final HomeActivity activity;

	PopCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popDialog.dismiss();
	}
}
