package duia.com.ssx.fragment;

import com.lidroid.xutils.http.HttpHandler;
import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.callback.DownloadCallback;

/**
 * A download moved on: the list shows its progress; when it finished, marks the cached lectures again.
 */
class DownloadInterface implements DownloadCallback {

	private final VideoFragment fragment;

	DownloadInterface(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (info.getState() == HttpHandler.State.SUCCESS) {
			fragment.initDBShow();
		} else if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
