/*
 * Leaves full-screen video through the chrome client's onHideCustomView, which returns at once
 * when no video is full screen.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

/** The back button over a full-screen video. */
class BackClickListener implements View.OnClickListener {

	private final NewsDetailActivity activity;

	BackClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.xwebchromeclient.onHideCustomView();
	}
}
