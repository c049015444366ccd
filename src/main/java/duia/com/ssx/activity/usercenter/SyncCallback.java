/*
 * Refreshes the feedback list after each sync step; only a sent user reply also scrolls to the
 * bottom, so incoming developer replies leave the scroll position where it is.
 */
package duia.com.ssx.activity.usercenter;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import java.util.List;

/**
 * After a sync, the conversation shows what came and went.
 */
class SyncCallback implements Conversation.SyncListener {

	private final UmengResActivity activity;

	SyncCallback(UmengResActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		activity.adapter.notifyDataSetChanged();
		activity.scrollToBottom();
	}
}
