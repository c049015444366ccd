package duia.com.ssx.activity.main;

import android.view.View;

/**
 * The buttons of the download chooser: close it.
 */
class ItemsClickListener implements View.OnClickListener {

	private final StudyActivity activity;

	ItemsClickListener(StudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDownloadPopWindow();
	}
}
