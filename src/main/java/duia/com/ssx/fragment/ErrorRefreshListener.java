/*
 * Hides the error picture, shows the loading dialog and asks the fragment to load its list again
 * through initData.
 */
package duia.com.ssx.fragment;

import android.view.View;

/**
 * The error picture loads the list again.
 */
class ErrorRefreshListener implements View.OnClickListener {

	private final VideoFragment fragment;

	ErrorRefreshListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.conn_error_img.setVisibility(View.GONE);
		fragment.showProgressDialog_SSX(null);
		fragment.initData();
	}
}
