package duia.com.ssx.fragment;

import com.lidroid.xutils.http.HttpHandler;
import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.callback.DownloadCallback;

/**
 * A download finished: the list marks the cached lectures again.
 */
class DownloadInterface implements DownloadCallback {

	private final VideoFragment fragment;

	DownloadInterface(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		if (info.getState() == HttpHandler.State.SUCCESS && fragment.getActivity() != null) {
			fragment.initDBShow();
		}
	}
}
