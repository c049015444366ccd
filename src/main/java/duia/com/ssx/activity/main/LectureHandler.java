package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import duia.com.ssx.api.ApiClient;

/**
 * Answers of the lecture screens: the chapter's video list (kept on disk, then its first lecture
 * plays) and, on the docx screen, the lecture document read into HTML.
 */
class LectureHandler extends Handler {

	/** what of a docx read by FileReadTask/ChapterDocxTask: obj = the HTML, or null when unreadable. */
	static final int DOCX = 1;

	private LectureContentActivity contentActivity;
	private WebLectureActivity webActivity;

	LectureHandler(LectureContentActivity activity) {
		this.contentActivity = activity;
	}

	LectureHandler(WebLectureActivity activity) {
		this.webActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DOCX) {
			contentActivity.dismissProgressDialog();
			if (msg.obj == null) {
				contentActivity.connErrorImg.setVisibility(View.VISIBLE);
			} else {
				contentActivity.webView.loadDataWithBaseURL(null, (String) msg.obj, "text/html", "UTF-8", null);
			}
		} else if (msg.what == ApiClient.VIDEO_LIST) {
			if (msg.arg1 != 0) {
				(contentActivity != null ? contentActivity : webActivity).dismissProgressDialog();
				return;
			}
			String json = "{\"resInfo\":" + msg.obj + "}";
			if (contentActivity != null) {
				contentActivity.cacheVideoJson(json);
				contentActivity.onVideoJsonResult(json);
			} else {
				webActivity.saveCachedJson(json);
				webActivity.playLecture(json);
			}
		}
	}
}
