/*
 * On confirm, deletes the current menu type's notices from storage, empties the in-memory list,
 * refreshes the adapter and closes the popup.
 */
package duia.com.ssx.activity.main;

import android.view.View;

/**
 * Clears the notices of the current level.
 */
class ClearConfirmListener implements View.OnClickListener {

	private final MessageListActivity activity;

	ClearConfirmListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.msgDao.deleData(activity.menuType);
		// Both the stored rows and the list are cleared, so the view matches storage without a
		// reload.
		activity.messages.clear();
		activity.adapter.notifyDataSetChanged();
		activity.popupWindow.dismiss();
	}
}
