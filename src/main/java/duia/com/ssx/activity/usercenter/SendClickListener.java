/*
 * Adds the trimmed text as a user reply, clears the box, refreshes the list and syncs the
 * conversation; blank or whitespace-only text sends nothing.
 */
package duia.com.ssx.activity.usercenter;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed feedback.
 */
class SendClickListener implements View.OnClickListener {

	private final UmengResActivity activity;

	SendClickListener(UmengResActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.sendContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			return;
		}
		activity.sendContent.setText("");
		activity.conversation.addUserReply(content);
		activity.adapter.notifyDataSetChanged();
		activity.syncConversation();
	}
}
