package com.evdanix.kj.kjb.activity.topic;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.AppConfig;

/**
 * The topic page: a link to another topic is followed in the page and recorded in the history
 * (its counts are loaded); a page that fails shows the retry layout.
 */
class PageWebViewClient extends WebViewClient {

	private final NewsDetailActivity activity;

	PageWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String id = Uri.parse(url).getQueryParameter("topicId");
		if (id != null && id.matches("\\d+") && Integer.parseInt(id) != activity.topicId) {
			activity.topicId = Integer.parseInt(id);
			activity.toipcIds.add(activity.topicId);
			activity.replyMap.clear();
			new ApiClient().loadPosts(AppConfig.getUserId(), activity.topicId, AppConfig.getAppInfo().getApp_type(),
					activity.dealPostContentHandler);
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.dismissProgressDialog();
		activity.nonetworkLayout.setVisibility(View.VISIBLE);
	}
}
