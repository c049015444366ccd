/*
 * A ListView that shows one text row per string, with a select or unselect drawable beside it and
 * an optional per-row icon on the other side. It keeps its own selection state. In MODE_SINGLE,
 * the adapter's selectedI holds the one chosen row; every other mode toggles rows in the sorted
 * selectedList and the parallel selected array. Clicks update that state, call the
 * OnListItemSelectListener and redraw through the adapter. setItemInfo must supply the data before
 * rows are drawn or clicked outside single mode, because it creates the selected array.
 */
package com.garvador.app.Widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LListView3 extends ListView{
	private Context context;

	private Drawable background;
	private Drawable select, unselect; //背景
	
	private ArrayList<String> dataList = new ArrayList<String>(); //数据
	private ArrayList<Drawable> iconList = new ArrayList<Drawable>(); //图标
	
	private ListAdapter listAdapter; //适配器
	private Typeface typeface = null; //字体
	
	private SelectMode selectMode = SelectMode.MODE_SINGLE; //多选还是单选
	private ArrayList<Integer> selectedList = new ArrayList<Integer>();
	/**
	 * One flag per row, indexed by position and kept in step with selectedList; it is null until
	 * setItemInfo sizes it to the data.
	 */
	private boolean[] selected;
	
	private boolean isShowFull = false;
	/**
	 * When set, each measure pass also calls Utility.setListViewHeightBasedOnChildren on this
	 * list.
	 */
	private boolean showListViewFull = false;
	
	private boolean putIconLeft = false;
	
	private MyComparator myComparator = new MyComparator();
	
	public static enum SelectMode{MODE_SINGLE, MODE_MULT, MODE_CLICK_TO_SELECT}
	
	/**
	 * A no-op default, so clicks work before a listener is set.
	 */
	private OnListItemSelectListener onListItemSelectListener = new OnListItemSelectListener() {
		@Override
		public void onSingleItemSelect(int position) {}
		
		@Override
		public void onMultItemSelect(ArrayList<Integer> positions) {}
	};
	
	public LListView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public LListView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	public LListView3(Context context) {
		super(context);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	private void initDatas() {
		listAdapter = new ListAdapter();
	}

	private void initWidgets() {
		setCacheColorHint(0x00000000);
		setDividerHeight(getResources().getDimensionPixelSize(R.dimen.listview_driver));
		setDivider(getResources().getDrawable(R.drawable.drawable_color_transparent));
	}

	public int getItemCount(){
		return dataList.size();
	}
	
	private void initWidgetsData() {
		setAdapter(listAdapter);
	}

	private void initWidgetsListener() {
		setListViewListener(this);
	}

	public int getSelect(){
		return listAdapter.getSelected();
	}
	
	public void setSelect(int position){
		listAdapter.setSelected(position);
	}
	
	public ArrayList<Integer> getMultSelect(){
		// Returns the live list, which later clicks keep changing.
		return selectedList;
	}
	
	public void setSelectMode(SelectMode mode){
		selectMode = mode; 
	}
	
	
	/**
	 * Keeps the given lists themselves, clears every selection of both kinds and redraws; the
	 * icons may be null.
	 */
	public void setItemInfo(ArrayList<String> datas, ArrayList<Drawable> icons){
		dataList = datas;
		iconList = icons;
		
		selected = new boolean[dataList.size()];
		selectedList.clear();
		
		listAdapter.resetSelect();
		listAdapter.notifyDataSetChanged();
		
		Utility.setListViewHeightBasedOnChildren(this);
	}
	
	public void initListItem(Drawable bg, Drawable select, Drawable unselect){
		this.background = bg;
		this.select = select;
		this.unselect = unselect;
	}
	
	public void initTypeface(Typeface typeface){
		this.typeface = typeface;
	}
	
	public void setListViewFullShow(){
		showListViewFull = true;
	}

	public void setIconList(ArrayList<Drawable> iconList) {
		this.iconList = iconList;
		listAdapter.notifyDataSetChanged();
	}

	public void setIconLeft(boolean left){
		this.putIconLeft = left;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(showListViewFull)
			Utility.setListViewHeightBasedOnChildren(this);
	}

	public void setOnListItemSelectListener(OnListItemSelectListener listener){
		onListItemSelectListener = listener;
	}
	
	/**
	 * Toggles a row in multi-select state: a present row is removed and false is returned, while
	 * an absent row is added, kept in ascending order and true is returned. E.g. [1, 4] plus 2
	 * gives [1, 2, 4]; clicking 4 again gives [1, 2].
	 */
	private boolean onClick(int position){
		for(int i = 0; i < selectedList.size(); i++){
			if(selectedList.get(i) == position){
				selectedList.remove(i);
				selected[position] = false;
				return false;
			}
		}
		selectedList.add(position);
		selected[position] = true;
		Collections.sort(selectedList, myComparator);
		return true;
	}
	
	private void setListViewListener(ListView listView){
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> arg0,
					android.view.View arg1, int arg2, long arg3) 
			{
				// MODE_MULT and MODE_CLICK_TO_SELECT both take the toggling branch. There,
				// setSelected mainly triggers the redraw, since getView reads selected[] outside
				// single mode.
				if(selectMode == SelectMode.MODE_SINGLE){
					onListItemSelectListener.onSingleItemSelect(arg2);
					listAdapter.setSelected(arg2);
				}
				else{
					onClick(arg2);
					onListItemSelectListener.onMultItemSelect(selectedList);
					listAdapter.setSelected(arg2);
				}
					
			};
		};
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/*
	 * adapter
	 */
	private class ListAdapter extends BaseAdapter{		
		private int selectedI = -1;
		
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearLayout = new LinearLayout(context);
			TextView textView;
			// Typeface and background are applied only to newly created rows; recycled rows
			// already carry them.
			if (convertView == null) {
				textView = new TextView(context);
				if(typeface != null)
					textView.setTypeface(typeface);
				textView.setBackgroundDrawable(background);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				convertView = textView;
			} else {
				textView = (TextView) convertView;
			}

			textView.setText(dataList.get(position));
			// Single mode marks only the row equal to selectedI; other modes read the per-row
			// flag.
			if(selectMode == SelectMode.MODE_SINGLE){
				if(position == selectedI){
					if(putIconLeft)
						textView.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
					else
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, select, null);
				}
				else{
					if(putIconLeft)
						textView.setCompoundDrawablesWithIntrinsicBounds(unselect, null, null, null);
					else
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselect, null);
				}
			}
			else{
				if(selected[position]){
					if(putIconLeft)
						textView.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
					else
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, select, null);
				}
				else{
					if(putIconLeft)
						textView.setCompoundDrawablesWithIntrinsicBounds(unselect, null, null, null);
					else
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselect, null);
				}
			}
			
			// A non-empty icon list needs an entry for every row. The icon goes opposite the
			// selection drawable: with putIconLeft the mark stays left and the icon goes right,
			// and otherwise the reverse.
			if(iconList != null && iconList.size() != 0)
				if(putIconLeft)
					textView.setCompoundDrawablesWithIntrinsicBounds(textView.getCompoundDrawables()[0], null, iconList.get(position), null);
				else
					textView.setCompoundDrawablesWithIntrinsicBounds(iconList.get(position), null, textView.getCompoundDrawables()[2], null);
			
			return convertView;
		}
		
		public int getSelected(){
			return selectedI; 
		}
		
		public void resetSelect(){
			selectedI = -1;
		}
		
		/**
		 * Each call redraws the whole list.
		 */
		public void setSelected(int i){
			selectedI = i;
			notifyDataSetChanged();
		}
	}
	
	private class MyComparator implements Comparator<Integer>{
		@Override
		public int compare(Integer lhs, Integer rhs) {
			// Sorts row positions in ascending order.
			return lhs-rhs;
		}
	}
	
	/**
	 * onSingleItemSelect fires before the chosen row is redrawn, and onMultItemSelect receives the
	 * live selection list after the toggle.
	 */
	public interface OnListItemSelectListener{
		public void onSingleItemSelect(int position);
		public void onMultItemSelect(ArrayList<Integer> position);
	}
}
