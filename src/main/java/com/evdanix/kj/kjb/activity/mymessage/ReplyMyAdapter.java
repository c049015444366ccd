/*
 * Binds MyReply rows for "回复我的"; ReplyHandler swaps the replies field and notifies this adapter
 * when a page loads or the list is cleared.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.entity.MyReply;

import java.util.List;

/** Rows of "回复我的": who replied, what, when and to which topic; a tap opens the topic. */
class ReplyMyAdapter extends BaseAdapter {

	private final ReplyMyActivity activity;
	List<MyReply> replies;

	ReplyMyAdapter(ReplyMyActivity activity, List<MyReply> replies) {
		this.activity = activity;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public MyReply getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, since a reply carries no id of its own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kjb_item_reply_my, parent, false);
		}
		// Final so the click listener below captures this row's reply; a new listener is set on
		// each bind, so a recycled view never opens the topic of the row it showed before.
		final MyReply reply = getItem(position);
		((TextView) convertView.findViewById(R.id.reply_my_name_tv)).setText(reply.getUserName());
		((TextView) convertView.findViewById(R.id.reply_my_time_tv)).setText(reply.getTime());
		((TextView) convertView.findViewById(R.id.reply_my_content_tv)).setText(reply.getContent());
		((TextView) convertView.findViewById(R.id.reply_my_topic_tv)).setText(reply.getTopicTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false opens the topic without going to its reply box; KjbLauncher adds
				// FLAG_ACTIVITY_NEW_TASK.
				KjbLauncher.openTopic(activity, reply.getTopicId(), false);
			}
		});
		return convertView;
	}
}
