/*
 * Only closes the confirmation dialog: nothing goes to the server and the reply list stays as it
 * was.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.content.DialogInterface;

/** Clearing cancelled. */
class ClearCancelListener implements DialogInterface.OnClickListener {

	private final ReplyMyActivity activity;

	ClearCancelListener(ReplyMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
