/*
 * Opens WebMessageShowActivity for the tapped notice, passing its id, title, sku and picture URL
 * as extras. The position indexes the activity's messages list directly, so that list must be the
 * one the adapter shows.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.bean.MessageCache;

/**
 * Opens a notice.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageListActivity activity;

	MessageItemClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageCache m = activity.messages.get(position);
		Intent i = new Intent(activity, WebMessageShowActivity.class);
		i.putExtra("htmlID", m.getMessageid());
		i.putExtra("title", m.getTitle());
		i.putExtra("sku", m.getSku());
		i.putExtra("img", m.getImgurl());
		activity.startActivity(i);
	}
}
