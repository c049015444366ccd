/*
 * Every answer first dismisses the progress dialog; a failed call shows a toast and leaves the
 * shown list untouched, while a successful one rebuilds myReplieLisst and pushes it into the
 * single adapter of xListViewLv.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.os.Handler;
import android.os.Message;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.entity.MyReply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers for "回复我的": a page of replies (page 1 replaces the list, later pages are added to
 * it) and the clearing of all of them.
 */
class ReplyHandler extends Handler {

	private final ReplyMyActivity activity;

	ReplyHandler(ReplyMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		if (msg.arg1 != 0) {
			activity.showToast("加载失败");
			return;
		}
		if (msg.what == ApiClient.MY_REPLIES) {
			// Holds only this page; if parsing fails partway, the return below keeps the partial
			// page out of the shown list.
			activity.myReplies = new ArrayList<MyReply>();
			try {
				JSONArray array = new JSONArray((String) msg.obj);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					MyReply r = new MyReply();
					r.setTopicId(o.getInt("topicId"));
					r.setTopicTitle(o.optString("topicTitle"));
					r.setUserName(o.optString("userName"));
					r.setContent(o.optString("content"));
					r.setTime(o.optString("time"));
					activity.myReplies.add(r);
				}
			} catch (Exception e) {
				activity.showToast("加载失败");
				return;
			}
			// Example: page 1 with 10 rows gives 10 rows, and page 2 with 10 more gives 20. The
			// null check covers a later page that arrives before any list exists.
			if (activity.pageIndex == 1 || activity.myReplieLisst == null) {
				activity.myReplieLisst = new ArrayList<MyReply>();
			}
			activity.myReplieLisst.addAll(activity.myReplies);
		} else if (msg.what == ApiClient.CLEAR_MY_REPLIES) {
			activity.myReplieLisst = new ArrayList<MyReply>();
			// Resets paging, so the next load starts again from page 1 and replaces the list.
			activity.pageIndex = 1;
		} else {
			return;
		}
		if (activity.replyMyAdapter == null) {
			activity.replyMyAdapter = new ReplyMyAdapter(activity, activity.myReplieLisst);
			activity.xListViewLv.setAdapter(activity.replyMyAdapter);
		} else {
			// This handler always builds a new list object, so the adapter's reference is swapped
			// before it is notified.
			activity.replyMyAdapter.replies = activity.myReplieLisst;
			activity.replyMyAdapter.notifyDataSetChanged();
		}
	}
}
