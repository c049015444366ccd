/*
 * Closes the confirmation dialog, then asks the server to clear the signed-in user's replies; the
 * answer arrives on the activity's serverHandler as CLEAR_MY_REPLIES.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.content.DialogInterface;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.AppConfig;

/** Clearing confirmed: the server drops the user's replies. */
class ClearConfirmListener implements DialogInterface.OnClickListener {

	private final ReplyMyActivity activity;

	ClearConfirmListener(ReplyMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The id is read at click time and is 0 when nobody is signed in.
		new ApiClient().clearMyReplies(AppConfig.getUserId(), activity.serverHandler);
	}
}
