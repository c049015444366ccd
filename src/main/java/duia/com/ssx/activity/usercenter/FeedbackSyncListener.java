/*
 * Keeps the feedback red dot across visits: incoming developer replies set the "Umeng_Response"
 * preference, and the dot follows that stored flag, so an empty sync still shows a dot set
 * earlier.
 */
package duia.com.ssx.activity.usercenter;

import android.view.View;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import duia.com.ssx.utils.PreferenceUtils;
import java.util.List;

/**
 * A feedback reply that came in shows the red dot on the feedback entry.
 */
class FeedbackSyncListener implements Conversation.SyncListener {

	private final UserCenterActivity activity;

	FeedbackSyncListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		boolean unread = replies != null && !replies.isEmpty();
		if (unread) {
			PreferenceUtils.putBoolean(activity, "Umeng_Response", true);
		}
		activity.redDotLayout.setVisibility(PreferenceUtils.getBoolean(activity, "Umeng_Response", false) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sent replies change nothing here.
	 */
	@Override
	public void onSendUserReply(List<Reply> replies) {
	}
}
