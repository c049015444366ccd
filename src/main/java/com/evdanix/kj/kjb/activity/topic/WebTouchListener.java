package com.evdanix.kj.kjb.activity.topic;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/** A touch on the page closes an empty reply box (and the emoji panel) back to the operation bar. */
class WebTouchListener implements View.OnTouchListener {

	private final NewsDetailActivity activity;

	WebTouchListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.isAllowHideReplyEt
				&& TextUtils.isEmpty(activity.responseEt.getText())) {
			activity.newsDetailFaceVpLayput.setVisibility(View.GONE);
			activity.newsDetailReplyLayout.setVisibility(View.GONE);
			activity.newDetailOprationLayout.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
