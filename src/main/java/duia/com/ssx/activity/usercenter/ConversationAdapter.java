/*
 * Shows the feedback conversation's replies straight from the activity's conversation, read again
 * on every call, so adding a reply and calling notifyDataSetChanged is enough to show it.
 */
package duia.com.ssx.activity.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.fb.model.Reply;

/**
 * Rows of the feedback conversation; the user's own show the user's picture.
 */
class ConversationAdapter extends BaseAdapter {

	private final UmengResActivity activity;

	ConversationAdapter(UmengResActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.conversation.getReplyList().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.conversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_feedback, parent, false);
		}
		Reply reply = activity.conversation.getReplyList().get(position);
		((TextView) convertView.findViewById(R.id.tv_feedback_content)).setText(reply.content);
		ImageView photo = (ImageView) convertView.findViewById(R.id.iv_feedback_photo);
		// User replies get the activity's userPhoto once it is loaded; all other rows, and user
		// rows before the photo exists, get the default head image, which also clears a recycled
		// row's picture.
		if (Reply.TYPE_USER_REPLY.equals(reply.type) && activity.userPhoto != null) {
			photo.setImageBitmap(activity.userPhoto);
		} else {
			photo.setImageResource(R.drawable.ssx_tx);
		}
		return convertView;
	}
}
