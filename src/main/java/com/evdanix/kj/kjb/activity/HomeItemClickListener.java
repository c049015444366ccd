package com.evdanix.kj.kjb.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category row of the forum home. The category's topic list is a screen the app does not hold,
 * so a tap only marks the row.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.setSelected(true);
	}
}
