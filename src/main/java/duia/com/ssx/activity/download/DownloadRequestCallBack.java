/*
 * Receives xUtils progress and result events for one queued download and writes its state, length
 * and progress into the DownloadInfo. It then tells an optional screen listener and the manager.
 * Every event is first checked by isLate: a callback no longer attached to the info's handler, or
 * a non-cancel report that arrives after the info was paused, leaves the info untouched.
 */
package duia.com.ssx.activity.download;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import duia.com.ssx.callback.DownloadCallback;

import java.io.File;

/**
 * The callback of one queued download: keeps its DownloadInfo up to date and tells the manager's
 * listeners and the screen's progress listener.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

	private final DownloadManager manager;
	private final DownloadInfo info;
	/**
	 * Set by the screen and may stay null, in which case only the manager is told.
	 */
	private DownloadCallback progressListener;

	DownloadRequestCallBack(DownloadManager manager, DownloadInfo info) {
		this.manager = manager;
		this.info = info;
	}

	public void setProgressListener(DownloadCallback listener) {
		this.progressListener = listener;
	}

	/** A paused download's late reports (posted before the pause) change nothing. */
	private boolean isLate(HttpHandler.State state) {
		// A report is late when the info's handler now holds a different callback, or when the
		// info is already CANCELLED and this report is not itself a cancel. A null handler alone
		// does not make a report late.
		return info.getHandler() != null && info.getHandler().getRequestCallBack() != this
				|| info.getState() == HttpHandler.State.CANCELLED && state != HttpHandler.State.CANCELLED;
	}

	private void changed(HttpHandler.State state) {
		if (isLate(state)) {
			return;
		}
		info.setState(state);
		if (progressListener != null) {
			progressListener.onDownloadChanged(info);
		}
		manager.notifyChanged(info);
	}

	@Override
	public void onStart() {
		changed(HttpHandler.State.STARTED);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Checked before the setters so that a late progress report cannot overwrite the length
		// and progress; changed() alone would only reject the state.
		if (isLate(HttpHandler.State.LOADING)) {
			return;
		}
		info.setFileLength(total);
		info.setProgress(current);
		changed(HttpHandler.State.LOADING);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		changed(HttpHandler.State.SUCCESS);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		changed(HttpHandler.State.FAILURE);
	}

	@Override
	public void onCancelled() {
		changed(HttpHandler.State.CANCELLED);
	}
}
