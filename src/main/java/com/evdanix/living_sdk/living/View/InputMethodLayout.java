package com.evdanix.living_sdk.living.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the live room. When its height shrinks (the soft keyboard comes up) or grows back it
 * tells the listener, with how far its bottom moved.
 */
public class InputMethodLayout extends RelativeLayout {

	public interface OnKeyboardStateListener {
		void onSoftKeyboardShown(boolean hiden, int bottomValue);
	}

	private OnKeyboardStateListener listener;

	public InputMethodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkeyboarddStateListener(OnKeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null && oldh != 0 && oldw == w && h != oldh) {
			listener.onSoftKeyboardShown(h > oldh, Math.abs(oldh - h));
		}
	}
}
