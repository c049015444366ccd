/*
 * Receives the lecture download service's status broadcasts for LectureContentActivity. On
 * "finish" it shows the WebView and reads the downloaded docx on a background thread; on "fail" it
 * only closes the progress dialog.
 */
package duia.com.ssx.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;

public class LectureDownLoadReceiver extends BroadcastReceiver {

	final LectureContentActivity activity;

	public LectureDownLoadReceiver(LectureContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The status comes from the download_finished extra, not from the intent action.
		String action = intent.getStringExtra("download_finished");
		if (action.equals("finish")) {

			String chapterName = intent.getStringExtra("chapter_Name");
			String filePath = Environment.getExternalStorageDirectory()
					+ "/ZCSSX/lecture/" + activity.levelName + "/" + chapterName + ".docx";
			LogUtils.e("++++++++++++filePath-----------" + filePath);
			activity.webView.setVisibility(View.VISIBLE);
			new Thread(new ChapterDocxTask(this, filePath)).start();

		} else if (action.equals("fail")) {
			activity.dismissProgressDialog();
		}
	}

}
