/*
 * Loads every link tapped on the privacy page in the same WebView, and returns true so that the
 * URL is not handed to another app.
 */
package duia.com.ssx.activity.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the privacy page's links in the page.
 */
class PrivacyWebViewClient extends WebViewClient {

	private final PrivacyActivity activity;

	PrivacyWebViewClient(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
