/*
 * Shows a list of TiikuInfo rows through an inner BaseAdapter that binds each row's main text,
 * optional HTML sub-text, icon and accent color. The constructors call the WidgetFrameInterface
 * steps in a fixed order: initDatas creates the adapter before initWidgetsData attaches it.
 * setTiikuInfos swaps the backing list and tells the adapter to rebind. setCategoryInfo stores an
 * icon and color that apply to every row bound afterwards.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.WidgetFrameInterface;

import java.util.ArrayList;

public class TiikuListView extends ListView implements WidgetFrameInterface {

	public static class TiikuInfo {

		public String mainInfo;

		public String subInfo;
	}

	private ArrayList<TiikuInfo> tiikuInfos = new ArrayList<TiikuInfo>();

	/**
	 * -1 means "not set", and that row keeps its layout's default. Because -1 is also the ARGB
	 * value of opaque white, passing white leaves the default colors.
	 */
	private int iconRes = -1;
	private int color = -1;

	// adapter
	private MyTiikuListvewAdapter myTiikuListvewAdapter;
	private Context context;

	public TiikuListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public TiikuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public TiikuListView(Context context) {
		super(context);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	@Override
	public void initDatas() {

		myTiikuListvewAdapter = new MyTiikuListvewAdapter();
	}

	@Override
	public void initWidgets() {

	}

	@Override
	public void initWidgetsData() {

		// setting the adapter
		setAdapter(myTiikuListvewAdapter);
		setDivider(context.getResources().getDrawable(R.drawable.shape_listview_driver_2));

		setDividerHeight(3);

		setDrawingCacheEnabled(true);
		// A transparent cache color hint lets the list's background show through while it scrolls.
		setCacheColorHint(0x00000000);
	}

	@Override
	public void initWidgetsListener() {

	}

	public void setCategoryInfo(int iconRes, int color) {
		this.iconRes = iconRes;
		this.color = color;
	}

	public void setTiikuInfos(ArrayList<TiikuInfo> tiikuInfos) {
		this.tiikuInfos = tiikuInfos;
		myTiikuListvewAdapter.notifyDataSetChanged();
	}

	private class MyTiikuListvewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tiikuInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound from tiikuInfos by position, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;

			// Reuses a recycled row when one is given, so every field that varies per row has to
			// be set on each bind.
			if (convertView != null)
				view = convertView;
			else
				view = View.inflate(context, R.layout.view_tiiku_listview, null);

			ImageView iconImageView = (ImageView) view.findViewById(R.id.imageView_icon);
			TextView textViewSeperator = (TextView) view.findViewById(R.id.textView_seperator);
			TextView textViewMain = (TextView) view.findViewById(R.id.textView_main);
			TextView textViewSecond = (TextView) view.findViewById(R.id.textView_second);

			TiikuInfo tiikuData = tiikuInfos.get(position);

			textViewMain.setText(tiikuData.mainInfo);

			// Visibility is set in both branches because a recycled row may have hidden or shown
			// the sub-text for an earlier item.
			if (tiikuData.subInfo == null)
				textViewSecond.setVisibility(View.GONE);
			else {
				textViewSecond.setVisibility(View.VISIBLE);
				// Sub-text is parsed as HTML, so markup in subInfo is rendered, not shown as plain
				// text.
				textViewSecond.setText(Html.fromHtml(tiikuData.subInfo));
			}

			if (iconRes != -1)
				iconImageView.setImageResource(iconRes);

			if (color != -1) {
				textViewSeperator.setBackgroundColor(color);
				textViewSecond.setTextColor(color);
			}

			return view;
		}

	}
}
