/*
 * Lets a page accept a top content view and enable it.
 */
package com.garvador.app.Tiiku;

import android.view.View;

public interface TopPageContentInterface {
	void setTopPageContentView(View contentView);
	void setTopPageContentViewEnable(boolean enable);
}
