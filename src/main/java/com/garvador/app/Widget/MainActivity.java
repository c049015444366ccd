/*
 * Fills the layout's LListView3 with seven text rows in single-select mode, with radio-style
 * select and normal drawables on a transparent background, then turns on full-height measuring.
 * The drawables are set before the rows are drawn.
 */
package com.garvador.app.Widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private LListView3 listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initWidget();
		initWidgetData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.activity_main, menu1);
		return true;
	}

	private void initWidget() {
		listView = (LListView3) findViewById(R.id.lListView1);
	}

	@SuppressLint("ParserError")
	private void initWidgetData() {
		ArrayList<String> dataList = new ArrayList<String>();

		dataList.add("");
		dataList.add("");
		dataList.add("");
		dataList.add("");
		dataList.add("");
		dataList.add("");
		dataList.add("");

		listView.setSelectMode(LListView3.SelectMode.MODE_SINGLE);
		listView.initListItem(getResources().getDrawable(R.drawable.drawable_color_transparent),
				getResources().getDrawable(R.drawable.radio_select),
				getResources().getDrawable(R.drawable.radio_normal));
		// Null icons are accepted because the adapter checks the icon list before using it.
		listView.setItemInfo(dataList, null);
		listView.setListViewFullShow();
	}
}
