package duia.com.ssx.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a lecture's links in the page; when it can't load, the docx screen shows its error
 * picture and the web lecture screen its no-network view.
 */
class LectureWebViewClient extends WebViewClient {

	private LectureContentActivity contentActivity;
	private WebLectureActivity webActivity;

	LectureWebViewClient(LectureContentActivity activity) {
		this.contentActivity = activity;
	}

	LectureWebViewClient(WebLectureActivity activity) {
		this.webActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (contentActivity != null) {
			contentActivity.connErrorImg.setVisibility(View.VISIBLE);
		} else {
			webActivity.noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
}
