/*
 * The WebView calls onShowCustomView when a page's video goes full screen and onHideCustomView
 * when it leaves; the activity's xCustomView tells which state the screen is in.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;

/** Plays a page's video full screen (landscape, in the video_view container) and back. */
class FullScreenChromeClient extends WebChromeClient {

	private final NewsDetailActivity activity;

	FullScreenChromeClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one full-screen view at a time: a second one is refused by reporting it hidden at
		// once.
		if (activity.xCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.webView.setVisibility(View.GONE);
		activity.videoview.addView(view);
		activity.videoview.setVisibility(View.VISIBLE);
		activity.xCustomView = view;
		activity.xCustomViewCallback = callback;
	}

	@Override
	public void onHideCustomView() {
		// Guards against repeated calls, for example the back button after the WebView has already
		// left full screen.
		if (activity.xCustomView == null) {
			return;
		}
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.videoview.removeView(activity.xCustomView);
		activity.videoview.setVisibility(View.GONE);
		activity.xCustomViewCallback.onCustomViewHidden();
		// Cleared so that the next onShowCustomView is accepted.
		activity.xCustomView = null;
		activity.webView.setVisibility(View.VISIBLE);
	}
}
