/*
 * Handles LOAD_TOPIC and SEND_REPLY answers from ApiClient for NewsDetailActivity; other codes are
 * ignored.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.AppConfig;

import org.json.JSONObject;

/**
 * Answers for the topic screen: the topic (its first picture is kept) and a sent reply (the draft
 * goes, the page and the counts are loaded again).
 */
class ServerHandler2 extends Handler {

	private final NewsDetailActivity activity;

	ServerHandler2(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ApiClient.LOAD_TOPIC) {
			if (msg.arg1 == 0) {
				try {
					// optString gives "" when the key is missing, and an unparsable body also
					// leaves "".
					activity.no1PicUrl = new JSONObject((String) msg.obj).optString("no1PicUrl");
				} catch (Exception e) {
					activity.no1PicUrl = "";
				}
			} else {
				// A failed topic load shows the retry layout, whose button reloads the page.
				activity.nonetworkLayout.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == ApiClient.SEND_REPLY) {
			activity.dismissProgressDialog();
			if (msg.arg1 != 0) {
				// msg.obj is the server's stateInfo or the exception message; the draft stays in
				// replyMap, so the user can send again.
				activity.showToast("回复失败：" + msg.obj);
				return;
			}
			activity.showToast("回复成功");
			activity.replyMap.remove(activity.replyId);
			activity.responseEt.setText("");
			activity.clearReplyPars();
			activity.newsDetailReplyLayout.setVisibility(View.GONE);
			activity.newDetailOprationLayout.setVisibility(View.VISIBLE);
			// After a success the page is reloaded to show the new reply, and the counts are
			// fetched again through dealPostContentHandler.
			activity.webView.reload();
			new ApiClient().loadPosts(AppConfig.getUserId(), activity.topicId, AppConfig.getAppInfo().getApp_type(),
					activity.dealPostContentHandler);
		}
	}
}
