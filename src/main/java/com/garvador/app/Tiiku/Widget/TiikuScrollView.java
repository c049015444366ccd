/*
 * A ScrollView that only passes the three standard constructors through and adds no behavior of
 * its own.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TiikuScrollView extends ScrollView {

	public TiikuScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TiikuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TiikuScrollView(Context context) {
		super(context);
	}

}
