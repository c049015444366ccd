/*
 * A LinearLayout that inflates a layout holding a title and a list, fills the list with
 * single-line text rows that can carry a left icon, and reports row taps to an
 * OnPageSelectListener. Every constructor runs the same three steps in order: it finds the
 * inflated views, then creates the adapter and sets the default title, then attaches the click
 * handler. The handler reads from the adapter. On a tap, the row text is shown as a toast. The
 * listener receives either the menu-item entry at that position or, when no menu-item list was
 * given, the raw position.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import java.util.ArrayList;

public class SelectorPage extends LinearLayout{

	private float textSize;  
	private TextView title;
	private ListView listView;
	private Context context;
	private ArrayList<Integer> meneItems;
	
	/**
	 * A no-op default, so the click handler can call the listener without a null check before
	 * setPageSelectListener is used.
	 */
	private OnPageSelectListener onPageSelectListener=new OnPageSelectListener(){
		@Override
		public void onPageSelect(int pageIndex) {
		}
		
	};
	
	public SelectorPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		
		initWidget();
		initWidgetData();
		initWidgetListener();

	}

	public SelectorPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		initWidget();
		initWidgetData();
		initWidgetListener();

	}

	public SelectorPage(Context context) {
		super(context);
		this.context=context;
		
		initWidget();
		initWidgetData();
		initWidgetListener();

	}
	
	/**
	 * 初始化组件内所有组件项，并设置属性
	 */


	private void initWidget()
	{		
		
		textSize=context.getResources().getDimension(R.dimen.selector_text_size);	
				
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		
		// The view is inflated without a parent and then attached with WRAP_CONTENT params.
		// listView and title are looked up inside this inflated view, not inside SelectorPage
		// itself.
		View view=View.inflate(context, R.layout.layout_selector_page,null);	
		addView(view,layoutParams);
		
		listView=(ListView)view.findViewById(R.id.selector_page_listView);
		title=(TextView)view.findViewById(R.id.selector_page_textView_title);
		
	}	
	
	private void initWidgetData()
	{			
		
		// The selectorAdapter field is declared further down. It must be assigned here before
		// either setDatas overload is called, because both forward to it.
		selectorAdapter=new SelectorAdapter();
		listView.setAdapter(selectorAdapter);
		setTitle(R.string.category_info);
		
	}
	
	public void setTitle(int titleStringId)
	{
		title.setText(titleStringId);
	}
	
	/**
	 * Only the row texts are replaced. Icons and menu items from an earlier three-argument call
	 * stay in use, so they must still have at least one entry per new row.
	 */
	public void setDatas(ArrayList<String> dataArrayList)
	{
		selectorAdapter.setDatas(dataArrayList);
	}
	
	/**
	 * Icons are set before the texts because the adapter's setDatas triggers the redraw. menuItems
	 * is indexed by row position on click, so it needs one entry per row.
	 */
	public void setDatas(ArrayList<String> dataArrayList,ArrayList<Integer> iconArrayList,
					ArrayList<Integer> menuItems)
	{
		meneItems=menuItems;
		
		selectorAdapter.setIcons(iconArrayList);
		selectorAdapter.setDatas(dataArrayList);
		
	}
	
	
	private SelectorAdapter selectorAdapter ;
	/**
	 * Adapts the text list to rows. The optional icon list holds drawable resource ids and is read
	 * at the same position as the text.
	 */
	private class SelectorAdapter extends BaseAdapter
	{
		/**
		 * Starts empty, so getCount returns 0 and the list shows no rows before any data is set.
		 */
		private ArrayList<String> dataArrayList=new ArrayList<String>();	
		private ArrayList<Integer> iconArrayList;
		

		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TextView textView ;
			
			// Text appearance, color and the single-line limit are applied only when a row is
			// first created. Recycled rows keep them.
			if (convertView ==null)
			{
				textView=new TextView(context);	
				textView.setTextAppearance(context, R.style.SelectorText);				
				textView.setTextColor(0xafbfbfbf);
				textView.setLines(1);
			}
			else 		

			{
				textView=(TextView)convertView;
			}
			
			// Padding, height and gravity are applied again on every call, so new and recycled
			// rows look the same.
			textView.setPadding(2, 0, 2, 0);
			textView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_select_page_item_height));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			
			if(iconArrayList!=null)
				textView.setCompoundDrawablesWithIntrinsicBounds(iconArrayList.get(position), 0, 0, 0);
						
			textView.setText(dataArrayList.get(position));	
			
			return textView;
		}
		
		public void setIcons(ArrayList<Integer>iconArrayList)
		{
			this.iconArrayList=iconArrayList;
		}
		
		public void setDatas(ArrayList<String> dataArrayList)
		{
			// Keeps the caller's list by reference. notifyDataSetChanged makes the ListView ask
			// again for getCount and getView.
			this.dataArrayList=dataArrayList;
			this.notifyDataSetChanged();
		}
		
		public String getData(int select)
		{
			// Returns an empty string when no list is held, and otherwise the text at the given
			// position.
			return dataArrayList!=null? dataArrayList.get(select):"";
		}
		
		
	}
	
	
	private void initWidgetListener()
	{
		setListViewListener(listView);
	}
	
	private void setListViewListener(ListView listView)
	{
		AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position,
					long id) {
				Toast.makeText(context, selectorAdapter.getData(position), 200).show();
				// Maps the tapped row to a caller-chosen id. For example, with menuItems [7, 3],
				// tapping the second row calls onPageSelect(3).
				if(meneItems!=null)
					onPageSelectListener.onPageSelect(meneItems.get(position));	
				else
					onPageSelectListener.onPageSelect(position);	
					
			}
		};
		
		listView.setOnItemClickListener(onItemClickListener);
	}

	
	
	public void setPageSelectListener(OnPageSelectListener onPageSelectListener)
	{
		this.onPageSelectListener=onPageSelectListener;
	}
	
	public interface OnPageSelectListener
	{
		public void onPageSelect(int select);
	}

	
	
}
