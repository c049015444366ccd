/*
 * Shows a horizontal row of equal-width pages and snaps to whole pages. Pages go into an inner
 * horizontal LinearLayout, each sized to the current page width. A touch listener forwards
 * gestures to the scroll view; on release it picks a page from the scroll offset and
 * smooth-scrolls to it. The chosen page, the previous page and a PageChangeListener callback are
 * shared between touch handling and the showPage methods, so callers should set the page width and
 * add pages before users swipe.
 */
package com.garvador.app.Tiiku.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class LScrollView extends HorizontalScrollView {
	private ArrayList<View> views_list;
	private LinearLayout linearLayout;
	// 每个页面的宽度（即scrollview在屏幕上显示的宽度）
	private int pageWidth = 0;
	/**
	 * Touch gestures only scroll when this is true; otherwise the listener still consumes every
	 * event, so the view cannot be dragged.
	 */
	private boolean touchScroll = false;

	/**
	 * -1 means no page has been reported yet; it is passed as the old index on the first page
	 * change.
	 */
	private int oldPage = -1;
	private int showPage = 0;
	private Context context;
	public LScrollView(Context context) {
		super(context);
		this.context = context;
		// Only this constructor keeps the scrollbar from fading; the attribute-based constructors
		// leave the default.
		setScrollbarFadingEnabled(false);
		initDatas();
		initWidgets();
		initWidgetsListener();
	}

	public LScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsListener();
	}

	public LScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsListener();
	}

	
	/**
	 * add a view to LScrollView
	 * */
	public void addViews(View view) {
		views_list.add(view);
		// The page gets the width in effect now, so pages added while pageWidth is still 0 get
		// zero width until setPageWidth runs.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				pageWidth, ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(layoutParams);
		linearLayout.addView(view);
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	}

	/**
	 * get how many view this LScrollview has
	 * */
	public int getPageCount() {
		return views_list.size();
	}

	public interface PageChangeListener {
		public void onMethodExecute(int newpage, int oldpage);
	};

	private PageChangeListener pageChangeListener = new PageChangeListener() {

		@Override
		public void onMethodExecute(int newpage, int oldpage) {
		}
	};

	/**
	 * initial datas of this class
	 * */
	private void initDatas() {
	}

	/**
	 * create widgets of this view
	 * */
	private void initWidgets() {
		setVerticalFadingEdgeEnabled(false);
		setFadingEdgeLength(0);
		setHorizontalScrollBarEnabled(false);
		views_list = new ArrayList<View>();

		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(layoutParams2);
		// The inner row is this scroll view's only direct child, and every page lives inside it.
		addView(linearLayout);
	}

	/**
	 * set the action when touch
	 * */
	@SuppressLint("ClickableViewAccessibility")
	private void initWidgetsListener() {
		initScrollViewListener(this);
	}

	private void initScrollViewListener(final HorizontalScrollView horizontalScrollView) {
		OnTouchListener onTouchListener = new OnTouchListener() {
			private boolean isdown = false;
			private int downX = 0;

			public boolean onTouch(View v, MotionEvent event) {
				// Returning true below stops the view's own onTouchEvent from running, so it is
				// called by hand here, and only while touch scrolling is on.
				if (touchScroll) {
					horizontalScrollView.onTouchEvent(event);
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						downX = horizontalScrollView.getScrollX();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						isdown = false;
						int scrollX = horizontalScrollView.getScrollX();
						// Integer division floors the offset to a page. With pageWidth 480,
						// starting at 480 and releasing at 530 gives page 1, and the 50px leftward
						// swipe bumps it to 2. Releasing at 500 stays on page 1 and snaps back to
						// 480.
						int pageindex = scrollX / pageWidth;
						// a swipe of more than 30px to the left moves to the next page
						if (downX - scrollX < -30) {
							pageindex = pageindex + 1;
						}

						// Clamps a push past the last page: with 3 pages, a swipe on page 2 gives
						// 3, which is lowered back to 2.
						if (pageindex == getPageCount()) {
							pageindex -= 1;
						}

						// The callback sees the previous oldPage before it is overwritten.
						pageChangeListener.onMethodExecute(pageindex, oldPage);
						showPage = pageindex;
						oldPage = pageindex;
						views_list.get(pageindex).requestFocus();
						horizontalScrollView.smoothScrollTo(pageWidth
								* (pageindex), 0);

					}
					// The swipe baseline is taken again at the first MOVE of each gesture,
					// replacing the DOWN value; UP clears isdown so the next gesture takes a fresh
					// one.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int scrollX = horizontalScrollView.getScrollX();
						if (isdown == false) {
							downX = scrollX;
							isdown = true;
						}
					}

				}
				return true;
			}
		};

		horizontalScrollView.setOnTouchListener(onTouchListener);
	}

	public void showPage(int pageIndex) {
		smoothScrollTo(pageWidth * pageIndex, 0);
		// Unlike the touch path, this leaves oldPage unchanged; a listener that needs it updated
		// must call setOldPage, as LScrollViewEx does.
		pageChangeListener.onMethodExecute(pageIndex, oldPage);
		showPage = pageIndex;

	}

	/**
	 * Jumps without animation and without notifying the listener.
	 */
	public void showPageQuick(int pageIndex) {
		requestFocus();
		scrollTo(pageWidth * pageIndex, 0);
		showPage = pageIndex;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;

		// This view must already have layout params. The same params object, now carrying the new
		// width, is handed to every existing page.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = pageWidth;

		for (int i = 0; i < views_list.size(); i++) {
			views_list.get(i).setLayoutParams(layoutParams);
		}
	}

	public int getOldPage() {
		return oldPage;
	}

	public int getShowPage() {
		return showPage;
	}

	public void setOldPage(int page) {
		this.oldPage = page;
	}

	public void setTouchScroll(boolean touchScroll) {
		this.touchScroll = touchScroll;
		// Turning scrolling back on does not restore focusability.
		if (touchScroll == false) {
			setFocusable(false);
			setFocusableInTouchMode(false);
		}
	}

	public View getDisplayView(int index) {
		return views_list.get(index);
	}

	@Override
	public void fling(int velocityX) {
		// Flings travel at a quarter of the gesture velocity, so 2000 px/s becomes 500.
		super.fling(velocityX / 4);
	}

	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

}
