package duia.com.ssx.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the notice's links in the page; shows the no-network view when it can't load.
 */
class MessageWebViewClient extends WebViewClient {

	private final WebMessageShowActivity activity;

	MessageWebViewClient(WebMessageShowActivity activity) {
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
