package duia.com.ssx.activity.cache;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the cached lecture's links in the page; shows the no-network view when it can't load.
 */
class LectureWebViewClient extends WebViewClient {

	private final ShowCacheLectureActivity activity;

	LectureWebViewClient(ShowCacheLectureActivity activity) {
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
	}
}
