package duia.com.ssx.activity.cache;

import android.view.View;

/**
 * Closes the delete popup.
 */
class CancelDeleteListener2 implements View.OnClickListener {

	private final HasCacheActivity activity;

	CancelDeleteListener2(HasCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deletePopup.dismiss();
	}
}
