package duia.com.ssx.activity.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import duia.com.ssx.callback.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The video download queue: one download runs at a time, the others wait.
 */
public class DownloadManager {

	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	private DownloadCallback stateListener;
	private DownloadCallback downloadCallback;

	DownloadManager(Context context) {

	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/** How many downloads have not finished yet. */
	public int getUnfinishedCount() {
		int count = 0;
		for (DownloadInfo info : downloadInfoList) {
			if (info.getState() != HttpHandler.State.SUCCESS) {
				count++;
			}
		}
		return count;
	}

	/** The download that is running now, or null. */
	public DownloadInfo getCurrentDownload() {
		for (DownloadInfo info : downloadInfoList) {
			HttpHandler.State s = info.getState();
			if (s == HttpHandler.State.STARTED || s == HttpHandler.State.LOADING) {
				return info;
			}
		}
		return null;
	}

	/** Starts the first download that has not finished, unless one is running. */
	public void resumeAllDownload() {
		if (getCurrentDownload() != null) {
			return;
		}
		for (DownloadInfo info : downloadInfoList) {
			HttpHandler.State s = info.getState();
			if (s != HttpHandler.State.SUCCESS) {
				DownloadRequestCallBack callBack = new DownloadRequestCallBack(this, info);
				info.setHandler(new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(), callBack));
				return;
			}
		}
	}

	public void stopAllDownload() throws DbException {
		for (DownloadInfo info : downloadInfoList) {
			HttpHandler<?> handler = info.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			}
			if (info.getState() != HttpHandler.State.SUCCESS) {
				info.setState(HttpHandler.State.CANCELLED);
			}
		}
	}

	public void setDownloadStateListener(DownloadCallback listener) {
		this.stateListener = listener;
	}

	public void setDownloadCallback(DownloadCallback callback) {
		this.downloadCallback = callback;
	}

	void notifyChanged(DownloadInfo info) {
		if (stateListener != null) {
			stateListener.onDownloadChanged(info);
		}
		if (downloadCallback != null) {
			downloadCallback.onDownloadChanged(info);
		}
		if (info.getState() == HttpHandler.State.SUCCESS || info.getState() == HttpHandler.State.FAILURE) {
			resumeAllDownload();
		}
	}
}
