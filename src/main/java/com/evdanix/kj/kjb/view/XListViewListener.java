package com.evdanix.kj.kjb.view;

/** Pull-to-refresh and load-more of an XListView. */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
