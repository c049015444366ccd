/*
 * Shows one question inside a scrolling layout and turns swipes and taps on that scroll area into
 * previous, next or show-info commands. Touches on the ScrollView go to a GestureDetector whose
 * callbacks are this class, and those callbacks call the menuController, which starts as a no-op
 * until setMenuController replaces it. The inner TiikuSubQuestionView reports sub-question choices
 * through a private listener, which passes them on to the outer listener and then scrolls down.
 * setTiiku renders the question text after width conversion and hands the sub-questions to the
 * inner view.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Interfaces;
import com.garvador.app.Tiiku.TiikuLibrary.Classes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TiikuView extends LinearLayout implements Interfaces.MenuController,
		Interfaces.MenuAnswer, GestureDetector.OnGestureListener {

	private ShowDataView showDataView;
	private ScrollView scrollView;
	private TiikuSubQuestionView tiikuSubQuestionView;
	private AnimationSet animationSetHide;
	private AlphaAnimation animationHide;
	private GestureDetector gestureDetector;
	private Context context;

	/**
	 * Empty default so gesture callbacks, setMenu and setTiikuCategory can call it before any
	 * controller is set, without a null check.
	 */
	private Interfaces.MenuController menuController = new Interfaces.MenuController() {

		@Override
		public void setMenu(String menuString) {
		}

		@Override
		public void setTiikuCategory(String tiikuCategory) {
		}

		@Override
		public void previous() {
		}

		@Override
		public void next() {
		}

		@Override
		public void showInfo() {
		}

		@Override
		public void hideInfo() {
		}

		@Override
		public void switchShowInfo() {
		}
	};
	private TiikuSubQuestionView.OnSubQuestionSelectListener onSubQuestionSelectListenerMain = null;
	/**
	 * Passes each choice on to the outer listener if one is set, then posts a scroll to y=1000 so
	 * the area below the question comes into view. Posting lets the scroll run after the current
	 * event has been handled.
	 */
	private TiikuSubQuestionView.OnSubQuestionSelectListener onSubQuestionSelectListener = new TiikuSubQuestionView.OnSubQuestionSelectListener() {

		@Override
		public void onSubQuestionSelected(int mainId, int subId, boolean result) {
			if (onSubQuestionSelectListenerMain != null) {
				onSubQuestionSelectListenerMain.onSubQuestionSelected(mainId, subId,
						result);
			}
			new Handler().post(new Runnable() {
				public void run() {
					scrollView.smoothScrollTo(0, 1000);
				}

			});
		}

		@Override
		public void onSubQuestionSelected(int mainId,
				ArrayList<Integer> subIdList, boolean result) {
			if (onSubQuestionSelectListenerMain != null) {
				onSubQuestionSelectListenerMain.onSubQuestionSelected(mainId,
						subIdList, result);
			}
			new Handler().post(new Runnable() {
				public void run() {
					scrollView.smoothScrollTo(0, 1000);
				}

			});
		}
	};

	/**
	 * Every constructor runs initWidget before initWidgetListener, because the listener setup uses
	 * the views found in initWidget.
	 */
	public TiikuView(Context context) {
		super(context);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	public TiikuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	public TiikuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	private void initWidget() {
		View view = View.inflate(context, R.layout.layout_tiiku_viewer, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tiikuSubQuestionView = (TiikuSubQuestionView) view
				.findViewById(R.id.tiikuSubQuestionView1);
		// The inner view reports menu changes to this view, and setMenu then forwards them to
		// menuController.
		tiikuSubQuestionView.setMenuController(this);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView_main);
		gestureDetector = new GestureDetector(context, this);
		showDataView = (ShowDataView) view
				.findViewById(R.id.tiiku_viewer_mian_question_showdataview);
		addView(view, layoutParams);
	}

	private void initWidgetListener() {
		setScrollViewListener(scrollView);
		tiikuSubQuestionView.setOnSubQuestionSelectListener(onSubQuestionSelectListener);
	}

	public void setTabTheme(boolean isLight) {
		tiikuSubQuestionView.setTheme(isLight);
	}

	private void setScrollViewListener(ScrollView scrollView) {
		OnTouchListener onTouchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result means a fling or tap that it consumes is not
				// also handled by the ScrollView.
				return gestureDetector.onTouchEvent(event);
			}
		};
		scrollView.setOnTouchListener(onTouchListener);
	}

	private void showTiiku(Classes.TiikuData tiiku) {
		showDataView.setShowData(ToDBC(tiiku.questionData.question));
		tiikuSubQuestionView.setSubQuestionDatas(tiiku.subQuestionDatas);
		// Resets the scroll position so each new question starts at the top.
		scrollView.scrollTo(0, 0);
	}

	public void setTiiku(Classes.TiikuData tiiku) {
		showTiiku(tiiku);
	}

	public boolean nextSubQuestion() {
		return tiikuSubQuestionView.nextSubQuestion();
	}

	public boolean previousSubQuestion() {
		return tiikuSubQuestionView.previousSubQuestion();
	}

	public void forceSetMenu() {
		tiikuSubQuestionView.forceSetMenu();
	}

	/**
	 * The listener is kept only for the forwarding in onSubQuestionSelectListener and is not set
	 * on the inner view directly.
	 */
	public void setOnSubQuestionSelectListener(TiikuSubQuestionView.OnSubQuestionSelectListener onSubQuestionSelectListener) {
		if (tiikuSubQuestionView != null) {
			this.onSubQuestionSelectListenerMain = onSubQuestionSelectListener;
		}
	}

	/**
	 * Maps char 12288 to 32 and shifts every char strictly between 65280 and 65375 down by 65248,
	 * leaving the rest unchanged; for example 65313 becomes 65. Throws if input is null.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public void setMenuController(Interfaces.MenuController menuController) {
		this.menuController = menuController;
	}

	@Override
	public void setMenu(String menuString) {
		menuController.setMenu(menuString);
	}

	@Override
	public void clickOK() {
		tiikuSubQuestionView.clickOK();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag of more than 120 px in x selects a move: from x=400 to x=200 gives 200, so next;
		// from x=200 to x=400 gives -200, so previous. Smaller drags return false so the event is
		// not consumed, and any exception is printed and also returns false.
		try {
			// 手指向右滑动, 上一个
			if (e1.getX() - e2.getX() < -120) {
				MobclickAgent.onEvent(context, "CHANGE_TIIKU", "FLING_PREVIOUS");
				menuController.previous();
				// 手指向左滑动, 下一个
			} else if (e1.getX() - e2.getX() > 120) {
				MobclickAgent.onEvent(context, "CHANGE_TIIKU", "FLING_NEXT");
				menuController.next();
			} else {
				return false;

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		MobclickAgent.onEvent(context, "CHANGE_TIIKU", "LONG_PRESS_PREVIOUS");
		menuController.previous();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The width is split into thirds using integer division; with a width of 900, x below 300
		// goes back, x above 600 goes forward, and a tap in between toggles the info display.
		// Every tap is consumed.
		if (e.getX() < scrollView.getWidth() / 3) {
			menuController.previous();
			MobclickAgent.onEvent(context, "CHANGE_TIIKU", "TAP_PREVIOUS");
		} else if (e.getX() > scrollView.getWidth() * 2 / 3) {
			menuController.next();
			MobclickAgent.onEvent(context, "CHANGE_TIIKU", "TAP_NEXT");
		} else {
			menuController.switchShowInfo();
		}
		return true;
	}

	/**
	 * The navigation methods of MenuController do nothing here, while setMenu and setTiikuCategory
	 * forward to menuController.
	 */
	@Override
	public void previous() {

	}

	@Override
	public void next() {

	}

	@Override
	public void showInfo() {

	}

	@Override
	public void hideInfo() {

	}

	@Override
	public void switchShowInfo() {

	}

	@Override
	public void setTiikuCategory(String tiikuCategory) {
		menuController.setTiikuCategory(tiikuCategory);
	}

}
