/*
 * Contract for a page header: clearing and adding action buttons with normal and focused
 * drawables, and setting a left title.
 */
package com.garvador.app.Tiiku;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface MainPageManager {
	public void deleteAllAction();
	
	public void addAction(Drawable drawable,Drawable focusDrawable,View.OnClickListener onClickListener);
	
	public void setLeftTitle(String title);
}
