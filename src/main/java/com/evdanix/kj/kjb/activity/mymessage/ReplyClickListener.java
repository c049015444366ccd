/*
 * Dispatches the reply-list title bar by view id: back goes to backPage, and the right-hand "清空"
 * button goes to showDialog, so clearing never starts directly from here.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.view.View;

import com.evdanix.kj.kjb.R;

/** Title bar of "回复我的": back, and "清空" (asks first). */
class ReplyClickListener implements View.OnClickListener {

	private final ReplyMyActivity activity;

	ReplyClickListener(ReplyMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_back) {
			activity.backPage();
		} else if (v.getId() == R.id.bar_right) {
			activity.showDialog();
		}
	}
}
