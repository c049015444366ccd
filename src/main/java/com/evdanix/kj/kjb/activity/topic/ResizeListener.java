package com.evdanix.kj.kjb.activity.topic;

import com.evdanix.kj.kjb.view.SoftKeyboardHightRelativeLayout;

/** Notes whether the soft keyboard is up (the screen shrank) and its height. */
class ResizeListener implements SoftKeyboardHightRelativeLayout.OnResizeListener {

	private final NewsDetailActivity activity;

	ResizeListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (oldh > 0 && h < oldh) {
			activity.isShowKeyBord = true;
			activity.keyboardHeight = oldh - h;
			activity.keyboardOldh = oldh;
		} else {
			activity.isShowKeyBord = false;
		}
	}
}
