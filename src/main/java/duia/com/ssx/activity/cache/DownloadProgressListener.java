package duia.com.ssx.activity.cache;

import android.text.format.Formatter;
import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.callback.DownloadCallback;

/**
 * Progress of the running download: bar, state and speed.
 */
class DownloadProgressListener implements DownloadCallback {

	private final CacheActivity activity;

	DownloadProgressListener(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		if (info.getFileLength() > 0) {
			activity.downloadProgress.setProgress((int) (info.getProgress() * 100 / info.getFileLength()));
		}
		long speed = Math.max(0, info.getProgress() - activity.lastDownloadSize);
		activity.lastDownloadSize = info.getProgress();
		activity.downloadSpeed.setText(Formatter.formatFileSize(activity, speed) + "/s");
		activity.downloadState.setText("正在下载");
	}
}
