/*
 * On a retry tap it shows the fragment's progress dialog, then calls the fragment's getPath.
 */
package duia.com.ssx.fragment;

import android.view.View;

/**
 * Loads the lecture list again.
 */
class RetryClickListener implements View.OnClickListener {

	private final LectureFragment fragment;

	RetryClickListener(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The dialog goes up before getPath runs.
		fragment.showProgressDialog_SSX(null);
		fragment.getPath();
	}
}
