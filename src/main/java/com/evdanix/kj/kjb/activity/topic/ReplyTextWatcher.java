/*
 * Stores the whole field text under the activity's current replyId after each edit, so each
 * replied-to target keeps its own draft.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the draft of the reply being written, per replied-to reply. */
class ReplyTextWatcher implements TextWatcher {

	private final NewsDetailActivity activity;

	ReplyTextWatcher(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// ServerHandler2 removes this entry after a successful send.
		activity.replyMap.put(activity.replyId, s.toString());
	}
}
