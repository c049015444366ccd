/*
 * Forwards each vertical scroll change of the WebView to one optional listener.
 */
package com.garvador.app.Tiiku.lecture.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its vertical scroll position.
 */
public class MyWebView extends WebView {

	/**
	 * Callers get only the new vertical offset, not the horizontal one or the previous value.
	 */
	public interface OnScrollListener {
		void onScroll(int y);
	}

	private OnScrollListener onScrollListener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new top offset in pixels; with no listener set, the change is ignored.
			onScrollListener.onScroll(t);
		}
	}
}
