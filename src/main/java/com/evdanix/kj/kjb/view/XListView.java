/*
 * ListView with two clickable text bars, a header that asks for a refresh and a footer that asks
 * for the next page, both routed through one click handler to an XListViewListener.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose header ("刷新") asks its listener to refresh and whose footer ("加载更多") asks
 * it for the next page.
 */
public class XListView extends ListView implements View.OnClickListener {

	private XListViewListener listener;
	/**
	 * Kept so onClick can tell the two bars apart by identity.
	 */
	private final TextView header, footer;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar(context, "刷新");
		footer = bar(context, "加载更多");
		addHeaderView(header);
		addFooterView(footer);
	}

	private TextView bar(Context context, String text) {
		TextView t = new TextView(context);
		t.setText(text);
		// Padding is in raw pixels, not dp, so the bar's height differs between screen densities.
		t.setPadding(0, 24, 0, 24);
		t.setGravity(android.view.Gravity.CENTER);
		t.setOnClickListener(this);
		return t;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on either bar are ignored.
		if (listener == null) {
			return;
		}
		if (v == header) {
			listener.onRefresh();
		} else {
			listener.onLoadMore();
		}
	}
}
