/*
 * A GridView whose scrolling is turned off by a single flag that both touch methods read.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose scrolling can be switched off (it then ignores touch moves).
 */
public class MyGridView extends GridView {

	private boolean scrollEnable = true;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnable(boolean enable) {
		scrollEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled it never intercepts, so child views keep receiving their touches.
		return scrollEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only moves are dropped, so down and up still reach GridView's own handling.
		if (!scrollEnable && ev.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
