package duia.com.ssx.activity.main;

import android.view.View;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * The buttons of the download chooser: "下载" queues the lectures picked; both close it.
 */
class ItemsClickListener implements View.OnClickListener {

	private final StudyActivity activity;

	ItemsClickListener(StudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_download_start) {
			activity.downloadSelected();
		}
		activity.showDownloadPopWindow();
	}
}
