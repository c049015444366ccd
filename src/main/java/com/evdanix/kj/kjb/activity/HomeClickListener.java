/*
 * Routes the forum home's title-bar clicks by view id: back finishes the screen, the
 * ask-a-question layout calls the activity's openCheck, and other ids do nothing.
 */
package com.evdanix.kj.kjb.activity;

import android.view.View;

import com.evdanix.kj.kjb.R;

/** The forum home's title-bar back and its "一键提问" button. */
class HomeClickListener implements View.OnClickListener {

	private final HomeActivity activity;

	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_back) {
			activity.finish();
		} else if (v.getId() == R.id.kjb_home_yjtw_layout) {
			activity.openCheck();
		}
	}
}
