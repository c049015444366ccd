package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that tells its listener when its size changes (the soft keyboard shows or hides). */
public class SoftKeyboardHightRelativeLayout extends RelativeLayout {

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener listener;

	public SoftKeyboardHightRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onResize(w, h, oldw, oldh);
		}
	}
}
