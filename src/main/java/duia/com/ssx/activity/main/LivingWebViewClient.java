package duia.com.ssx.activity.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the live room's links in the page, with the loading dialog while a page loads.
 */
class LivingWebViewClient extends WebViewClient {

	private final LivingActivity activity;

	LivingWebViewClient(LivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgressDialog_SSX(null);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
	}
}
