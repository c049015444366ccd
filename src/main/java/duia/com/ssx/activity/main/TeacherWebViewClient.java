package duia.com.ssx.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the teacher page's links in the page; when it can't load, the no-network view shows with
 * the back icon fading in.
 */
class TeacherWebViewClient extends WebViewClient {

	private final WebTeacherActivity activity;

	TeacherWebViewClient(WebTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
		activity.backIcon.setVisibility(View.VISIBLE);
		activity.backIcon.startAnimation(activity.alphaAnim);
	}
}
