package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/** A WebView drawn in software, so it does not flicker. */
public class WebViewDontShan extends WebView {

	public WebViewDontShan(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
