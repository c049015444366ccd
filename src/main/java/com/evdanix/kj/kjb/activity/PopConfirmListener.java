package com.evdanix.kj.kjb.activity;

import android.view.View;

import com.evdanix.kj.kjb.utils.CommonUtils;

/** "一键提问" confirmed: the question goes to the service's QQ chat. */
class PopConfirmListener implements View.OnClickListener {

	private final HomeActivity activity;

	PopConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popDialog.dismiss();
		CommonUtils.openQQ(activity);
	}
}
