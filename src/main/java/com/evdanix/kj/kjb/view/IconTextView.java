package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView drawn in the forum's icon font (assets iconfont/iconfont.ttf). */
public class IconTextView extends TextView {

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
	}
}
