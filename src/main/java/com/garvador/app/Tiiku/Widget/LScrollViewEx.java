/*
 * Wraps an LScrollView with a row of indicator buttons below it, one per page, that highlight the
 * current page and jump to a page when clicked. Pages must be added through addViews before
 * setInstruction, because setInstruction creates the buttons from the page count at that moment.
 * It then installs the page-change bridge and the click handlers. The bridge repaints the old and
 * new buttons, stores the new index back into the LScrollView as its old page, and forwards the
 * change to the OnPageChangeListener. Three drawables mark normal, current and one special page,
 * and needInstruction gates most repainting.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class LScrollViewEx extends LinearLayout {

	private String Tag = "LScrollViewEx";

	/**
	 * True until the first setShow while indicators are on; that call alone posts a jump to the
	 * page.
	 */
	private boolean isSet = true;
	private Context context = null;
	private LScrollView lScrollView = null;
	private LinearLayout linearLayout = null;
	private boolean needInstruction = false;
	/**
	 * Index of the button drawn with the special drawable; -1 until setSpecial runs.
	 */
	private int special = -1;
	/**
	 * Empty until setInstruction, so loops over it do nothing before then.
	 */
	private Button[] buttonsArray = new Button[0];
	/**
	 * showNumber puts a number only on the current button; showAllNumber keeps one on every
	 * button. Each number is baseNumber plus the button index.
	 */
	private boolean showNumber = false;
	private boolean showAllNumber = false;
	private int baseNumber = 0;
	private Drawable drawableNormal;
	private Drawable drawableShow;
	private Drawable drawableSpecial;
	private Handler handler;

	/**
	 * constructor
	 * */
	public LScrollViewEx(Context context) {
		super(context);

		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsListener();
	}

	public LScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initDatas();
		initWidgets();
		initWidgetsListener();
	}

	// 主要变量初始化
	public void initDatas() {
		// Created on the constructing thread, so posted runnables run on that thread's looper,
		// normally the UI thread.
		handler = new Handler();
	}

	// 窗件初始化
	public void initWidgets() {
		setOrientation(LinearLayout.VERTICAL);

		try {
			lScrollView = new LScrollView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Weight 1 lets the pager take all the height left over after the button row, which wraps
		// its content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		try {
			lScrollView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			linearLayout = new LinearLayout(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams2);
		try {
			addView(lScrollView);
			addView(linearLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 窗件侦听初始化
	public void initWidgetsListener() {
	}

	public interface OnPageChangeListener {
		public void onPageChange(int newpage, int oldpage);
	};

	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageChange(int newpage, int oldpage) {
		}
	};

	/**
	 * @param lScrollView
	 * 
	 *            this method is a listener for LScrollView,it is useful when
	 *            users addViews to an LScrollViewEx
	 * */
	public void setLScrollViewListener(final LScrollView lScrollView) {
		LScrollView.PageChangeListener pageChangeListener = new LScrollView.PageChangeListener() {

			@Override
			public void onMethodExecute(int newpage, int oldpage) {
				Log.d(Tag, "newpage is " + newpage + " oldpage is " + oldpage);

				// -1 marks the first change, when there is no earlier button to reset.
				if (oldpage != -1) {
					setNormal(oldpage);
					// setNormal has just painted the old page plain, so the special drawable is
					// put back.
					if (oldpage == special) {
						setSpecial(special);
					}
				}
				setShow(newpage);
				// Keeps LScrollView's oldPage in step for showPage, which does not update it
				// itself.
				lScrollView.setOldPage(newpage);
				onPageChangeListener.onPageChange(newpage, oldpage);
			}
		};
		lScrollView.setPageChangeListener(pageChangeListener);

	}

	// 设置指示按钮侦听
	private void setInstructionButtonListener() {
		for (int i = 0; i < buttonsArray.length; i++) {
			setButtonListener(buttonsArray[i]);
		}
	}

	// 具体窗件侦听器实现
	private void setButtonListener(Button button) {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < buttonsArray.length; i++) {
					if (buttonsArray[i].equals(v)) {
						// By the time showPage returns, the bridge listener installed by
						// setInstruction has already set oldPage to i. The lines below therefore
						// repaint button i as current.
						showPage(i);
						setNormal(lScrollView.getOldPage());
						setShow(i);
						if (lScrollView.getOldPage() == special) {
							setSpecial(lScrollView.getOldPage());
						}
						lScrollView.setOldPage(i);
						break;
					}
				}
			}
		};
		button.setOnClickListener(onClickListener);
	}

	/**
	 * add a view to LScrollView
	 * */
	public void addViews(View view) {
		lScrollView.addViews(view);
	}

	public void showPage(int page) {
		lScrollView.showPage(page);
	}

	public void showPageQuick(int page) {
		lScrollView.showPageQuick(page);
	}

	public void setPageWidth(int pageWidth) {
		lScrollView.setPageWidth(pageWidth);
	}

	private int getPageCount() {
		return lScrollView.getPageCount();
	}

	/**
	 * set if the {@code LScrollViewEx} can be sliding using touch
	 * **/
	public void setTouchScroll(boolean touchScroll) {
		lScrollView.setTouchScroll(touchScroll);
	}
	/**
	 * drawableNormal must be non-null, because its minimum size sets every button's size.
	 */
	private void initInstruction(int buttonsCount, Typeface typeface) {
		buttonsArray = new Button[buttonsCount];

		for (int i = 0; i < buttonsArray.length; i++) {
			buttonsArray[i] = new Button(context);
			if (typeface != null) {
				buttonsArray[i].setTypeface(typeface);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					drawableNormal.getMinimumWidth(),
					drawableNormal.getMinimumHeight());
			buttonsArray[i].setLayoutParams(layoutParams);
			buttonsArray[i].setBackgroundDrawable(drawableNormal);
			if (showAllNumber) {
				// With baseNumber 1, button 0 shows "1" and button 2 shows "3".
				buttonsArray[i].setText(baseNumber + i + "");
			}
			linearLayout.addView(buttonsArray[i]);
		}

	}

	/**
	 * Buttons must already exist and the index must be in range.
	 */
	public void setSpecial(int specialButton) {
		special = specialButton;
		buttonsArray[special].setBackgroundDrawable(drawableSpecial);
	}

	/**
	 * Needs a valid special index from an earlier setSpecial. It clears that button and marks the
	 * new one, then repaints the current page so it stays highlighted even if it is also the
	 * special one.
	 */
	public void changeSpecial(int specialButton) {
		if (needInstruction) {
			buttonsArray[special].setBackgroundDrawable(drawableNormal);
			special = specialButton;
			buttonsArray[special].setBackgroundDrawable(drawableSpecial);
			buttonsArray[getShowPage()].setBackgroundDrawable(drawableShow);
		}

	}

	public void showNumber(final int baseNumber, boolean showAllNumber) {
		showNumber = true;
		this.showAllNumber = showAllNumber;
		this.baseNumber = baseNumber;
		if (showAllNumber) {
			// Numbers are written only to buttons that already exist. With showAllNumber false,
			// existing text stays until setShow or setNormal touches the button.
			for (int i = 0; i < buttonsArray.length; i++) {
				buttonsArray[i].setText(baseNumber + i + "");
			}
		}
	}

	public void setShow(final int show) {
		if (needInstruction) {
			buttonsArray[show].setBackgroundDrawable(drawableShow);
			if (showNumber) {
				buttonsArray[show].setText(baseNumber + show + "");
			}
			// Posting defers the jump until the handler's thread has finished its current work,
			// such as layout.
			if (isSet) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						lScrollView.showPageQuick(show);
					}
				});
				isSet = false;
			}
		}
	}

	public void setNormal(int normal) {
		if (needInstruction) {
			buttonsArray[normal].setBackgroundDrawable(drawableNormal);
			// Without showAllNumber the text is cleared, so only the current button keeps a
			// number.
			if (showAllNumber) {
				buttonsArray[normal].setText(baseNumber + normal + "");
			} else {
				buttonsArray[normal].setText("");
			}
		}
	}


	/**
	 * set instruction button,if it needs show the instruction then give a
	 * method to set the button background drawables
	 * */
	public void setInstruction(boolean needInstruction,
			Drawable drawableNormal, Drawable drawableShow,
			Drawable drawableSpecial, Typeface typeface) {
		this.needInstruction = needInstruction;
		this.drawableNormal = drawableNormal;
		this.drawableShow = drawableShow;
		this.drawableSpecial = drawableSpecial;
		// Indicators imply swiping, so touch scrolling is switched on.
		setTouchScroll(true);
		initInstruction(getPageCount(), typeface);
		setLScrollViewListener(lScrollView);
		setInstructionButtonListener();
	}

	/**
	 * Not gated by needInstruction, unlike setShow.
	 */
	public void setInstructionShow(int index) {
		buttonsArray[index].setBackgroundDrawable(drawableShow);
	}

	/**
	 * set a bar to show if this view can be scrolled
	 * */
	public void setShowScrollBar(boolean isShow) {
		lScrollView.setHorizontalScrollBarEnabled(isShow);
	}

	/**
	 * get which page is showing
	 * */
	public int getShowPage() {
		return lScrollView.getShowPage();
	}

	/**
	 * hide the instruction buttons
	 * */
	public void hideInstruction() {
		// Only the row's own visibility is checked, so this also works while an ancestor is hidden
		// or the view is detached.
		if (linearLayout.getVisibility() != View.GONE) {
			linearLayout.setVisibility(View.GONE);
			needInstruction = false;
		}
	}

	/**
	 * show the instruction buttons
	 * */
	public void showInstruction() {
		// isShown is also false when an ancestor is hidden or the view is detached. In that case
		// this sets VISIBLE and turns repainting back on even if the row was already VISIBLE.
		if (!linearLayout.isShown()) {
			linearLayout.setVisibility(View.VISIBLE);
			needInstruction = true;
		}
	}

	/**
	 * get the view which is showing now
	 * */
	public View getNowDisplayView() {
		return lScrollView.getDisplayView(getShowPage());
	}

	public View getDisplayView(int index) {
		return lScrollView.getDisplayView(index);
	}

	/**
	 * when page change,the listener will be called
	 * */
	public void setOnPageChangeListener(
			OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
		// Reinstalls the bridge so page changes reach the new callback even without
		// setInstruction; with needInstruction false, the bridge then skips all button repainting.
		setLScrollViewListener(lScrollView);

	}

}
