/*
 * Builds a vertical tab strip: a row of label buttons, a thin slider bar that slides under the
 * chosen label, a separator line and a row of per-page indicator cells, stacked top-down when mode
 * is 0 and reversed otherwise. setDatas (or setPageCount when there are no labels) fixes pageCount
 * and the per-page width. slide and initSlide read that width, together with zoomIn from setWidth,
 * to place the bar. A button click reports the new and old page to the listener, then slides. The
 * click handler, slide and initSlide share oldPage, which always holds the page the bar last moved
 * to.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import java.util.ArrayList;

public class Slider extends LinearLayout {

	private TextView separatorLine;
	private LinearLayout lablesContainer;
	private LinearLayout sliderContainer;
	private LinearLayout separatorContainer;
	private TextView slider;

	private Drawable tabDrawable;

	public static interface OnPageChangeListener {
		public void onPageChange(int pos, int oldPos);
	}

	/**
	 * The default does nothing, so click handling never needs a null check when no listener has
	 * been set.
	 */
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageChange(int pos, int oldPos) {

		}
	};

	/**
	 * Read only inside setDatas, so setShowLikeTabs or setTabDrawable must run before it to affect
	 * the buttons.
	 */
	private boolean showLikeTabs = false;
	/**
	 * Half the width removed by setWidth, used as a left inset so the narrowed bar stays centred
	 * in its page slot.
	 */
	private int zoomIn = 0;
	private int totalWidth;
	private int width;
	/**
	 * Index of the page whose indicator cell and slider use the "show" drawables, not the normal
	 * ones.
	 */
	private int show = 0;
	private int oldPage = 0;

	/**
	 * -1 until setDatas or setPageCount runs; setShow builds no indicator cells while it is
	 * negative.
	 */
	private int pageCount = -1;
	private String[] datas;

	private ArrayList<Button> buttonsList;

	private Context context;

	private boolean hideLine = false;

	private int sliderSize = 5;
	private int separatorSize = 2;

	/**
	 * mode = 0 show tab on top
	 * mode = 1 show tab on bottom
	 */
	private int mode = 0;

	/**
	 * The attributes are read before initWidget because it sizes and orders the child views from
	 * mode, sliderSize, separatorSize and hideLine.
	 */
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// styleable indices: 0 mode, 1 slider size, 2 separator size, 3 hide separator line
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Slider);
		hideLine = typedArray.getBoolean(3, false);
		sliderSize = typedArray.getDimensionPixelSize(1, 5);
		separatorSize = typedArray.getDimensionPixelSize(2, 2);
		mode = typedArray.getInt(0, 0);
		typedArray.recycle();
		initWidget();
	}

	public Slider(Context context) {
		super(context);
		this.context = context;
		initWidget();
	}

	private void initWidget() {
		LayoutParams labelContainerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		slider = new TextView(context);
		labelContainerParams.gravity = Gravity.CENTER_VERTICAL;

		lablesContainer = new LinearLayout(context);
		lablesContainer.setLayoutParams(labelContainerParams);
		lablesContainer.setGravity(Gravity.CENTER_VERTICAL);

		// The slider row is exactly sliderSize pixels tall, so the bar inside it takes that
		// height.
		labelContainerParams = new LayoutParams(LayoutParams.FILL_PARENT, sliderSize);
		sliderContainer = new LinearLayout(context);
		sliderContainer.setLayoutParams(labelContainerParams);
		sliderContainer.setOrientation(LinearLayout.HORIZONTAL);

		separatorLine = new TextView(context);
		labelContainerParams = new LayoutParams(LayoutParams.FILL_PARENT, separatorSize);
		separatorLine.setLayoutParams(labelContainerParams);

		if (hideLine)
			separatorLine.setVisibility(View.GONE);
		else
			separatorLine.setVisibility(View.VISIBLE);

		separatorContainer = new LinearLayout(context);
		labelContainerParams = new LayoutParams(LayoutParams.FILL_PARENT, separatorSize);
		separatorContainer.setLayoutParams(labelContainerParams);
		separatorContainer.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(linearlayoutparams);

		// Mode 0 puts labels on top with the bar and lines below them; any other mode mirrors the
		// order so the bar sits above the labels.
		if (mode == 0) {
			addView(lablesContainer);
			addView(sliderContainer);
			addView(separatorLine);
			addView(separatorContainer);
		} else {
			addView(separatorContainer);
			addView(separatorLine);
			addView(sliderContainer);
			addView(lablesContainer);
		}

		sliderContainer.addView(slider);
		sliderContainer.setDrawingCacheEnabled(true);
	}

	/**
	 * Rebuilds all label buttons from datas, so earlier buttons and their listeners are dropped.
	 * datas must be non-empty, because its length is the divisor.
	 */
	public void setDatas(String[] datas, int totalWidth) {
		this.datas = datas;
		pageCount = datas.length;
		// Rounds totalWidth down to a multiple of pageCount so every slot is the same whole-pixel
		// width, e.g. 1000 px for 3 labels gives 999 and width 333.
		this.totalWidth = totalWidth / pageCount * pageCount;

		this.width = this.totalWidth / pageCount;

		LayoutParams labelContainerParams = new LayoutParams(this.totalWidth, LayoutParams.WRAP_CONTENT);
		lablesContainer.setLayoutParams(labelContainerParams);

		LayoutParams lableParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Equal weights share the label row evenly among the buttons.
		lableParams.weight = 1;

		lablesContainer.removeAllViews();

		buttonsList = new ArrayList<Button>();
		LayoutParams separatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 30);
		for (int i = 0; i < datas.length; i++) {
			Button b = new Button(context);
			b.setLines(1);
			b.setLayoutParams(lableParams);
			b.setTextColor(0xBF595959);
			b.setFocusable(false);
			if (tabDrawable != null)
				b.setBackgroundDrawable(tabDrawable);

			if (mode == 0)
				b.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			else
				b.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

			b.setText(datas[i]);

			lablesContainer.addView(b);
			if (showLikeTabs) {
				TextView separator = new TextView(context);
				separator.setLayoutParams(separatorParams);
				separator.setTextColor(Color.GRAY);
				separator.setText("|");
				// Adds a "|" after each button but the last, so n labels get n-1 separators.
				if (i <= datas.length - 2)
					lablesContainer.addView(separator, separatorParams);
			}
			buttonsList.add(b);
			setButtonListener(b, i);
		}

		labelContainerParams = new LayoutParams(width, sliderSize);
		slider.setLayoutParams(labelContainerParams);

		lableParams = new LayoutParams(this.totalWidth, separatorSize);
		lableParams.gravity = Gravity.LEFT;
		separatorLine.setLayoutParams(lableParams);
	}

	public void setPageCount(int pageCount, int totalWidth) {

		this.totalWidth = totalWidth;
		this.pageCount = pageCount;

		// Unlike setDatas, totalWidth is not rounded, so slot widths may not add up to it exactly.
		width = totalWidth / pageCount;

		LayoutParams labelContainerParams = new LayoutParams(width, sliderSize);
		slider.setLayoutParams(labelContainerParams);

		LayoutParams lableParams = new LayoutParams(totalWidth, separatorSize);
		lableParams.gravity = Gravity.LEFT;
		separatorLine.setLayoutParams(lableParams);

	}

	/**
	 * When tabs show separators, they are children of the label row too, so they also get the cell
	 * drawable.
	 */
	public void setWidgetDrawable(Drawable cell, Drawable separator, Drawable slider) {
		if (cell != null)
			for (int i = 0; i < lablesContainer.getChildCount(); i++) {
				View b = lablesContainer.getChildAt(i);
				b.setBackgroundDrawable(cell);
			}
		if (separator != null)
			this.separatorLine.setBackgroundDrawable(separator);

		if (slider != null) {
			this.slider.setBackgroundDrawable(slider);
			// One slider drawable replaces both states, so slide no longer changes the bar's look
			// until setShow sets them apart.
			sliderNormal = slider;
			sliderShow = slider;
		}
	}

	/**
	 * Only shrinks the bar. A wider or equal value is ignored, which keeps zoomIn from going
	 * negative. Example: width 333 and new 233 gives zoomIn 50.
	 */
	public void setWidth(int width) {
		if (this.width > width) {
			zoomIn = (this.width - width) / 2;

			this.width = width;

			LayoutParams labelContainerParams = new LayoutParams(this.width, sliderSize);
			this.slider.setLayoutParams(labelContainerParams);
		}
	}

	public void setData(int index, String data) {
		buttonsList.get(index).setText(data);
	}

	public void setShowLikeTabs(boolean showLikeTabs, Drawable tabDrawable) {
		this.showLikeTabs = showLikeTabs;
		this.tabDrawable = tabDrawable;
	}

	private Drawable sliderNormal;
	private Drawable sliderShow;

	/**
	 * Must follow setDatas or setPageCount, because it makes one cell per page at the current
	 * width. Calling it again replaces the cells.
	 */
	public void setShow(int show, Drawable normal, Drawable showDr, boolean hideLine, Drawable sliderNormal, Drawable sliderShow) {
		this.separatorContainer.removeAllViews();
		if (hideLine)
			this.separatorLine.setVisibility(View.GONE);
		else
			separatorLine.setVisibility(View.VISIBLE);
		this.show = show;
		for (int i = 0; i < pageCount; i++) {
			TextView t = new TextView(context);
			LayoutParams lableParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			t.setLayoutParams(lableParams);
			if (i == show)
				t.setBackgroundDrawable(showDr);
			else
				t.setBackgroundDrawable(normal);
			this.separatorContainer.addView(t);
		}

		this.sliderNormal = sliderNormal;
		this.sliderShow = sliderShow;
	}

	public void setTabDrawable(Drawable tabDrawable) {
		this.tabDrawable = tabDrawable;
	}

	/**
	 * The bar's x is its page times the full slot width (width + 2*zoomIn) plus zoomIn. With width
	 * 233 and zoomIn 50, page 2 is at (233+100)*2+50 = 716.
	 */
	public void slide(int currentPageIndex) {
		TranslateAnimation animation_slide = new TranslateAnimation(
				oldPage * (width + 2 * zoomIn) + zoomIn, (width + 2 * zoomIn) * currentPageIndex + zoomIn, 0, 0);
		animation_slide.setDuration(500);
		// A TranslateAnimation moves only the drawing, so fill-after keeps the bar at its end
		// point and the next start must be worked out from oldPage.
		animation_slide.setFillAfter(true);
		animation_slide.setInterpolator(new DecelerateInterpolator());
		slider.startAnimation(animation_slide);
		oldPage = currentPageIndex;

		if (currentPageIndex == show)
			slider.setBackgroundDrawable(sliderShow);
		else
			slider.setBackgroundDrawable(sliderNormal);
	}

	/**
	 * Animates from up to two pages before the target, clamped at 0, to make the first placement
	 * visible. For example, page 3 starts from page 1 and page 1 starts from page 0.
	 */
	public void initSlide(int currentPage) {
		int pos = currentPage - 2;
		if (pos < 0)
			pos = 0;
		TranslateAnimation animation_slide = new TranslateAnimation(
				(width + 2 * zoomIn) * pos + zoomIn, (width + 2 * zoomIn) * currentPage + zoomIn, 0, 0);
		animation_slide.setDuration(500);
		animation_slide.setFillAfter(true);
		animation_slide.setInterpolator(new DecelerateInterpolator());
		slider.startAnimation(animation_slide);

		oldPage = currentPage;

		if (currentPage == show)
			slider.setBackgroundDrawable(sliderShow);
		else
			slider.setBackgroundDrawable(sliderNormal);
	}

	private void setButtonListener(Button b, final int witch) {
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before slide, so oldPage still holds the previous page when it
				// is passed.
				onPageChangeListener.onPageChange(witch, oldPage);
				slide(witch);
			}
		});
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

}
