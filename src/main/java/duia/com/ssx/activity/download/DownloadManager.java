package duia.com.ssx.activity.download;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.callback.DownloadCallback;
import duia.com.ssx.db.MyDownloadDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The video download queue: one download runs at a time, the others wait. The queue is kept in a
 * database, so what did not finish is there again (paused) when the app starts anew.
 */
public class DownloadManager {

	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	private DownloadCallback stateListener;
	private DownloadCallback downloadCallback;

	DownloadManager(Context context) {
		try {
			downloadInfoList.addAll(db().<DownloadInfo>findAll(Selector.from(DownloadInfo.class)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (DownloadInfo info : downloadInfoList) {
			if (info.getState() != HttpHandler.State.SUCCESS) {
				info.setState(HttpHandler.State.CANCELLED);
			}
		}
	}

	private static DbUtils db() {
		return DbUtils.create(SoftApplication.instance, "ssx_download.db");
	}

	private static void save(DownloadInfo info) {
		try {
			db().saveOrUpdate(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** Queues a lecture's video; it starts at once unless another download is running. */
	public void addNewDownload(String url, String fileName, String target, String videoSubject) {
		DownloadInfo info = new DownloadInfo();
		info.setDownloadUrl(url);
		info.setFileName(fileName);
		info.setFileSavePath(target);
		info.setVideoSubject(videoSubject);
		downloadInfoList.add(info);
		save(info);
		startNextDownload();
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

	/** Every download that has not finished waits again; the first starts unless one is running. */
	public void resumeAllDownload() {
		for (DownloadInfo info : downloadInfoList) {
			if (info.getState() != HttpHandler.State.SUCCESS && info != getCurrentDownload()) {
				info.setState(HttpHandler.State.WAITING);
			}
		}
		startNextDownload();
	}

	/** A paused download waits again, and starts unless another one is running. */
	public void resumeDownload(DownloadInfo info) {
		info.setState(HttpHandler.State.WAITING);
		startNextDownload();
	}

	/** Pauses a download; its part stays and goes on from there when it is resumed. */
	public void stopDownload(DownloadInfo info) {
		HttpHandler<?> handler = info.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		info.setState(HttpHandler.State.CANCELLED);
		save(info);
		startNextDownload();
	}

	/** Takes a download out of the queue, with its part and its record, and starts the next. */
	public void removeDownload(DownloadInfo info) {
		stopDownload(info);
		downloadInfoList.remove(info);
		try {
			db().deleteById(DownloadInfo.class, info.getId());
		} catch (DbException e) {
			e.printStackTrace();
		}
		new File(info.getFileSavePath()).delete();
		MyDownloadDao downloadDao = new MyDownloadDao(SoftApplication.instance);
		downloadDao.delete(info.getFileName(), info.getVideoSubject());
		downloadDao.closeDB();
		startNextDownload();
	}

	/** Starts the first waiting download, unless one is running. */
	private void startNextDownload() {
		if (getCurrentDownload() != null) {
			return;
		}
		for (DownloadInfo info : downloadInfoList) {
			if (info.getState() == HttpHandler.State.WAITING) {
				DownloadRequestCallBack callBack = new DownloadRequestCallBack(this, info);
				info.setHandler(new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(), callBack));
				info.setState(HttpHandler.State.STARTED);
				return;
			}
		}
	}

	public void stopAllDownload() throws DbException {
		DownloadInfo current = getCurrentDownload();
		for (DownloadInfo info : downloadInfoList) {
			if (info.getState() != HttpHandler.State.SUCCESS && info != current) {
				stopDownload(info);
			}
		}
		if (current != null) {
			stopDownload(current);
		}
	}

	public void setDownloadStateListener(DownloadCallback listener) {
		this.stateListener = listener;
	}

	public void setDownloadCallback(DownloadCallback callback) {
		this.downloadCallback = callback;
	}

	void notifyChanged(DownloadInfo info) {
		// A removed download's late reports (its cancel) write no row again.
		if (downloadInfoList.contains(info)) {
			save(info);
		}
		if (stateListener != null) {
			stateListener.onDownloadChanged(info);
		}
		if (downloadCallback != null) {
			downloadCallback.onDownloadChanged(info);
		}
		if (info.getState() == HttpHandler.State.SUCCESS) {
			// The lecture counts as cached from now on (the list, the cache screens).
			MyDownloadDao downloadDao = new MyDownloadDao(SoftApplication.instance);
			downloadDao.update(info.getFileName(), info.getVideoSubject(), "true");
			downloadDao.closeDB();
		}
		if (info.getState() == HttpHandler.State.SUCCESS || info.getState() == HttpHandler.State.FAILURE) {
			startNextDownload();
		}
	}
}
