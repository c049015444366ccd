/*
 * A vertical layout that inflates the top-page layout to fill itself and uses that layout's
 * layout_content child as a single content slot. setContentView swaps whatever is in the slot for
 * one view filling it. It also implements MainPageManager and returns itself from
 * getMainPageManager, but its action and title methods have empty bodies, so calls to them change
 * nothing.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garvador.app.Tiiku.Duia.KJZC.R;

public class MainPage extends LinearLayout implements MainPageManager{

	private LinearLayout contentLayout;
	
	private Context context;
	
	public MainPage(Context context) {
		super(context);
		this.context=context;
		initWidget();
	}

	public MainPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initWidget();
	}

	private void initWidget()
	{
		 LayoutParams mainPageParams =new LayoutParams(
		 			LayoutParams.MATCH_PARENT,
		 			LayoutParams.MATCH_PARENT);
		 
		View topPage=View.inflate(context, R.layout.layout_top_page, null);
		addView(topPage, mainPageParams);
		
		// The lookup works only after the inflated page has been added, and the top-page layout
		// must contain layout_content; otherwise setContentView has no slot to fill.
		contentLayout=(LinearLayout)findViewById(R.id.layout_content);
	}
	
	public void setContentView(View view)
	{
		// Clearing first keeps at most one content view in the slot.
		contentLayout.removeAllViews();
		
		LayoutParams contentViewParams =new LayoutParams(
	 			LayoutParams.MATCH_PARENT,
	 			LayoutParams.MATCH_PARENT);
		
		contentLayout.addView(view, contentViewParams);
	}
	
	public MainPageManager getMainPageManager()
	{
		return this;
	}

	@Override
	public void deleteAllAction() {
		
	}

	@Override
	public void addAction(Drawable drawable, Drawable focusDrawable,OnClickListener onClickListener) {
		
	}

	@Override
	public void setLeftTitle(String title) {
		
	}
}
