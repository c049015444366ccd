/*
 * Builds one list row per entry of the activity's download manager. Each row shows the file name,
 * a percent bar, a state text and a toggle button whose label follows the xUtils HttpHandler
 * state. The toggle and the delete view both carry the row's DownloadInfo as their tag and report
 * clicks to the activity, which reads the tag to know which download was meant. The adapter keeps
 * no data of its own, so count and items come from the manager each time the list asks.
 */
package duia.com.ssx.activity.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Rows of the download queue: name, progress, state, and the pause/resume and delete buttons.
 */
class DownloadQueueAdapter extends BaseAdapter {

	/**
	 * The screen whose downloadManager holds the queue and which handles the clicks of every row's
	 * buttons.
	 */
	private final DownloadActivity activity;

	DownloadQueueAdapter(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.downloadManager.getDownloadInfoListCount();
	}

	@Override
	public Object getItem(int position) {
		return activity.downloadManager.getDownloadInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when the list offers no recycled one; a recycled row has
			// its text, tag and listener overwritten below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_download, parent, false);
		}
		DownloadInfo info = activity.downloadManager.getDownloadInfo(position);
		// Percent of bytes received; a zero or unknown length gives 0, so there is never a
		// division by zero. For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
		int percent = info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0;
		((TextView) convertView.findViewById(R.id.tv_download_name)).setText(info.getFileName());
		((ProgressBar) convertView.findViewById(R.id.pb_download)).setProgress(percent);
		HttpHandler.State state = info.getState();
		String text;
		String button = "暂停";
		// The button says pause by default; only a paused (CANCELLED) download offers resume, and
		// only a failed one offers retry. STARTED, LOADING and any other state fall through to the
		// downloading text.
		if (state == HttpHandler.State.SUCCESS) {
			text = "已完成";
		} else if (state == HttpHandler.State.CANCELLED) {
			text = "已暂停 " + percent + "%";
			button = "继续";
		} else if (state == HttpHandler.State.FAILURE) {
			text = "下载失败";
			button = "重试";
		} else if (state == HttpHandler.State.WAITING) {
			text = "等待下载";
		} else {
			text = "正在下载 " + percent + "%";
		}
		((TextView) convertView.findViewById(R.id.tv_download_progress)).setText(text);
		TextView toggle = (TextView) convertView.findViewById(R.id.tv_download_toggle);
		toggle.setText(button);
		// INVISIBLE rather than GONE keeps the row's layout unchanged for finished downloads.
		toggle.setVisibility(state == HttpHandler.State.SUCCESS ? View.INVISIBLE : View.VISIBLE);
		// One listener serves every row, so the tag is how the click handler finds this row's
		// download.
		toggle.setTag(info);
		toggle.setOnClickListener(activity);
		View delete = convertView.findViewById(R.id.tv_download_delete);
		delete.setTag(info);
		delete.setOnClickListener(activity);
		return convertView;
	}
}
