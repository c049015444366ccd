/*
 * A LinearLayout that shows a scrolling grid of categories and opens a TiikuListSelector activity
 * for whichever cell is chosen. Each constructor runs the four init steps in a fixed order: build
 * the item list and adapter, inflate the grid layout, attach the adapter, then register listeners.
 * A tap on a grid item, or a select event from a cell, reaches showTiikuList with the position.
 * That method looks up the item, icon set and colour for that index and passes them to the new
 * activity in a Bundle.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Widget.MyGridView;

import java.util.ArrayList;

public class TiikuGridSelector extends LinearLayout implements
		WidgetFrameInterface, TopPageContentInterface {
	/**
	 * This same list reference is handed to the adapter, so showTiikuList and the grid cells read
	 * the same items by position.
	 */
	protected ArrayList<Data> dataArrayList;

	/**
	 * getSubRes reads this array cyclically; for example, index 7 with six entries wraps to entry
	 * 1.
	 */
	private final int[] subRes = { R.drawable.bg_purple,
			R.drawable.bg_yellow, R.drawable.bg_orage,
			R.drawable.bg_lake_blue, R.drawable.bg_green, R.drawable.bg_blue, };
	/**
	 * showTiikuList indexes this array directly by grid position, so only positions 0 to 5 have a
	 * colour.
	 */
	private final int[] color = {
			0xFF509600,
			0xFF509600,
			0xFF509600,
			0xFF509600,
			0xFF509600,
			0xFF509600,
	};
	/**
	 * Each row is the icon set sent to the list screen for one grid position; rows are indexed the
	 * same way as color.
	 */
	private final int[][] iconResArray = {
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			{ com.garvador.app.TabWidget.R.drawable.radio_tab_true_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_practice_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_simulation_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_video_statu,
					com.garvador.app.TabWidget.R.drawable.radio_tab_lecture_statu },
			};

	/**
	 * Used to inflate layouts and to start the list activity.
	 */
	public Context context;
	private GridViewAdapter gridViewAdapter;

	// widget variable
	private MyGridView gridView;

	/**
	 * The order matters: the adapter must exist before initWidgetsData sets it, and gridView must
	 * be inflated before the adapter is set or listeners are attached.
	 */
	public TiikuGridSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public TiikuGridSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public TiikuGridSelector(Context context) {
		super(context);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	/**
	 * Runs before any view exists; the adapter gets the list now and is attached to the grid
	 * later.
	 */
	@Override
	public void initDatas() {
		dataArrayList = getDatas();
		gridViewAdapter = new GridViewAdapter();
		gridViewAdapter.setDatas(dataArrayList);
	}

	@Override
	public void initWidgets() {
		// The layout is inflated with no parent, so MATCH_PARENT params are supplied explicitly
		// when it is added.
		View view = View.inflate(context, R.layout.layout_tiiku_grid, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The cast to MyGridView is needed for setScrollEnable in setTopPageContentViewEnable.
		gridView = (MyGridView) view
				.findViewById(R.id.layout_tiiku_grid_gridView1);
		addView(view, layoutParams);
	}

	@Override
	public void initWidgetsData() {
		gridView.setAdapter(gridViewAdapter);
	}

	@Override
	public void initWidgetsListener() {
		// Two routes lead to showTiikuList: grid item clicks and the static select listener held
		// by GridCellView.
		setGridviewListener(gridView);
		setGridCellViewListener();
	}

	private void setGridviewListener(GridView gridView) {
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				showTiikuList(position);
			}
		};
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private void setGridCellViewListener() {
		OnSelectListener onSelectListener=new OnSelectListener() {
			
			@Override
			public void onSelect(int id) {
				showTiikuList(id);
				
			}
		};
		// The listener is static, so each new selector replaces the one held for every cell in the
		// process.
		GridCellView.setOnSelectListener(onSelectListener);
	}

	/**
	 * Whatever this returns becomes both this selector's list and the adapter's list.
	 */
	public ArrayList<Data> getDatas() {
		return null;
	}

	/**
	 * For example, selecting position 2 sends the third item's subCategoryId, iconResArray[2] and
	 * color[2]. The view mode is sent as an enum ordinal, so the receiver must map it back by
	 * ordinal.
	 */
	public void showTiikuList(int select) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_VIEW_MODE",
				TiikuListSelector.VIEW_MODE.VIEW_ALL_TIIKU.ordinal());
		bundle.putInt("KEY_SUBCATEGORY_ID",
				dataArrayList.get(select).subCategoryId);
		bundle.putIntArray("KEY_ICON_RES_ARRAY",
				iconResArray[select]);
		bundle.putInt("KEY_COLOR", color[select]);

		Intent intent = new Intent(context, TiikuListSelector.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private static class GridCellView extends LinearLayout {
		private ImageView imageViewMain;
		private TextView textViewMain;
		private TextView textViewSub;
		private LinearLayout linearLayoutSub;
		private TextView textviewImage;
		/**
		 * Stays -1 until the adapter assigns the cell's position through setID.
		 */
		private int id = -1;

		public GridCellView(Context context) {
			super(context);
			View view = View
					.inflate(context, R.layout.view_tiiku_grid_3, null);

			textViewMain = (TextView) view
					.findViewById(R.id.view_tiiku_grid_textView_main);
			textViewSub = (TextView) view
					.findViewById(R.id.view_tiiku_grid_textView_sub);
			linearLayoutSub = (LinearLayout) view
					.findViewById(R.id.view_tiiku_grid_lineatlayout_sub);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(view, layoutParams);
		}

		public void setInfos(String text_1, String text_2) {
			textViewMain.setText(text_1);
			textViewSub.setText(text_2);
		}

		/**
		 * The main resource is used both as the image and as the background of textviewImage.
		 */
		public void setDrawableRes(int resID_main, int resID_sub) {
			imageViewMain.setImageResource(resID_main);
			linearLayoutSub.setBackgroundResource(resID_sub);
			textviewImage.setBackgroundResource(resID_main);
		}

		public void setID(int id) {
			this.id = id;
		}

		/**
		 * Starts as a no-op so the field is never null before setOnSelectListener is called.
		 */
		private static OnSelectListener onSelectListener = new OnSelectListener() {

			@Override
			public void onSelect(int id) {

			}
		};

		public static void setOnSelectListener(
				OnSelectListener onSelectListener_) {
			onSelectListener = onSelectListener_;
		}
	}

	/**
	 * getView reads mainInfo and subInfo, and showTiikuList reads subCategoryId.
	 */
	public static class Data {
		public int mainRes;
		public int subRes;
		public String mainInfo;
		public String subInfo;
		public int subCategoryId;

	}

	public int getSubRes(int index) {
		return subRes[index % subRes.length];
	}

	/**
	 * A non-static inner class so that getView can use the outer context.
	 */
	public class GridViewAdapter extends BaseAdapter {
		/**
		 * setDatas replaces this reference with the caller's list rather than copying it.
		 */
		private ArrayList<Data> dataArrayList = new ArrayList<Data>();

		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			// The item id is simply the position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			GridCellView gridCellView = null;
			// A recycled convertView is cast back to GridCellView, which holds because this
			// adapter creates only that type.
			if (convertView == null) {
				gridCellView = new GridCellView(context);

			} else {
				gridCellView = (GridCellView) convertView;
			}

			Data data = dataArrayList.get(position);
			// The position is reset on every bind because a recycled cell may still carry the
			// position of an earlier item.
			gridCellView.setID(position);
			gridCellView.setInfos(data.mainInfo, data.subInfo);
			return gridCellView;
		}

		public void setDatas(ArrayList<Data> dataArrayList) {
			this.dataArrayList = dataArrayList;
			// When this runs from initDatas, no grid has been attached yet, so the notification
			// reaches no one.
			this.notifyDataSetChanged();
		}
	}

	private interface OnSelectListener {
		void onSelect(int id);
	}

	/**
	 * Does nothing; the passed view is ignored.
	 */
	@Override
	public void setTopPageContentView(View view) {
	}

	/**
	 * Enables or disables scrolling on the inner MyGridView.
	 */
	@Override
	public void setTopPageContentViewEnable(boolean enable) {
		gridView.setScrollEnable(enable);
	}

}
