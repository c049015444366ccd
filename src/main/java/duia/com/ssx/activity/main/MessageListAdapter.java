/*
 * Shows each entry of the activity's messages list with its title and its publish time formatted
 * as yyyy-MM-dd. The adapter reads the list on every call and keeps no copy, so whoever changes
 * the list must call notifyDataSetChanged.
 */
package duia.com.ssx.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import duia.com.ssx.bean.MessageCache;

/**
 * Rows of the notice list: title and date.
 */
class MessageListAdapter extends BaseAdapter {

	private final MessageListActivity activity;

	MessageListAdapter(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
		}
		// getPublishtime is passed to new Date as epoch milliseconds and formatted in the device's
		// time zone.
		MessageCache m = activity.messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(m.getTitle());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.getPublishtime())));
		return convertView;
	}
}
