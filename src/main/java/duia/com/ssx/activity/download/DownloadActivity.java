package duia.com.ssx.activity.download;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.lidroid.xutils.http.HttpHandler;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.callback.DownloadCallback;

/**
 * The download queue screen: every queued video with its progress; a running or waiting one can
 * be paused, a paused or failed one resumed, and any deleted.
 */
public class DownloadActivity extends BaseActivity implements DownloadCallback {

	DownloadManager downloadManager;
	private DownloadQueueAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_download);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.bar_title)).setText("下载管理");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		downloadManager = DownloadService.getInstance(this);
		adapter = new DownloadQueueAdapter(this);
		((ListView) findViewById(R.id.lv_download_queue)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadManager.setDownloadStateListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		downloadManager.setDownloadStateListener(null);
		super.onPause();
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_download_toggle:
			DownloadInfo info = (DownloadInfo) v.getTag();
			HttpHandler.State state = info.getState();
			if (state == HttpHandler.State.CANCELLED || state == HttpHandler.State.FAILURE) {
				downloadManager.resumeDownload(info);
			} else {
				downloadManager.stopDownload(info);
			}
			break;
		case R.id.tv_download_delete:
			downloadManager.removeDownload((DownloadInfo) v.getTag());
			break;
		default:
			finish();
			return;
		}
		adapter.notifyDataSetChanged();
	}
}
