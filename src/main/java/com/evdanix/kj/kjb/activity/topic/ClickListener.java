/*
 * A single listener for the topic screen's clickable views, dispatched by view id; other ids are
 * ignored.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.utils.CommonUtils;

import duia.com.ssx.utils.PreferenceUtils;

/** Clicks of the topic screen: send, emoji panel, back, consult, reply box, retry. */
class ClickListener implements View.OnClickListener {

	private final NewsDetailActivity activity;

	ClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_send) {
			activity.clickSend();
		} else if (id == R.id.response_et) {
			// Tapping the reply field closes the emoji panel.
			activity.newsDetailFaceVpLayput.setVisibility(View.GONE);
		} else if (id == R.id.news_detail_face_itv) {
			boolean shown = activity.newsDetailFaceVpLayput.getVisibility() == View.VISIBLE;
			activity.newsDetailFaceVpLayput.setVisibility(shown ? View.GONE : View.VISIBLE);
		} else if (id == R.id.bar_back) {
			activity.backOrFinish();
		} else if (id == R.id.jump_qq_iv) {
			// The host preference "DUIA_CHAT" picks the consult channel: "XNChat" opens the in-app
			// chat, and anything else, including unset (""), opens QQ.
			if ("XNChat".equals(PreferenceUtils.getString(activity, "DUIA_CHAT", ""))) {
				activity.startXiaoNengActivity();
			} else {
				CommonUtils.openQQ(activity);
			}
		} else if (id == R.id.news_detail_reply_tv || id == R.id.news_detail_reply_op_layout) {
			// Reply parameters are cleared and the field is validated before the operation bar
			// gives way to the reply box and the field takes focus.
			activity.clearReplyPars();
			activity.validateReplyEt();
			activity.newDetailOprationLayout.setVisibility(View.GONE);
			activity.newsDetailReplyLayout.setVisibility(View.VISIBLE);
			activity.responseEt.requestFocus();
		} else if (id == R.id.againbutton) {
			// The retry layout is hidden before the reload; PageWebViewClient shows it again if
			// the page fails once more.
			activity.nonetworkLayout.setVisibility(View.GONE);
			activity.webView.reload();
		}
	}
}
