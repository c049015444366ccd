package duia.com.ssx.jpush;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pushed notice's links in the page; shows the no-network view when it can't load.
 */
class JushWebViewClient extends WebViewClient {

	private final JushWebActivity activity;

	JushWebViewClient(JushWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.noNetLayout.setVisibility(View.VISIBLE);
	}
}
