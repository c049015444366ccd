/*
 * Dismisses the notice screen's popup window on a click and leaves the stored notices as they are.
 */
package duia.com.ssx.activity.main;

import android.view.View;

/**
 * Closes the clear dialog.
 */
class ClearCancelListener implements View.OnClickListener {

	private final MessageListActivity activity;

	ClearCancelListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
