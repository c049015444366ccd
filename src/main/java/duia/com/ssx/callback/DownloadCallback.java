package duia.com.ssx.callback;

import duia.com.ssx.activity.download.DownloadInfo;

/**
 * Told when a download starts, moves on, ends or fails.
 */
public interface DownloadCallback {

	void onDownloadChanged(DownloadInfo info);
}
