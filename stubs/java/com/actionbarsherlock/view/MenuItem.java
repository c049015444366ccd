/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.MenuItem) over the platform
 * menu item: only the members the app calls.
 */
package com.actionbarsherlock.view;

import android.graphics.drawable.Drawable;

/**
 * A class wrapping one platform item, whereas the library's MenuItem is an interface; only these
 * members exist.
 */
public class MenuItem {
	public static final int SHOW_AS_ACTION_NEVER = android.view.MenuItem.SHOW_AS_ACTION_NEVER;
	public static final int SHOW_AS_ACTION_IF_ROOM = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;
	public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;
	public static final int SHOW_AS_ACTION_WITH_TEXT = android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT;

	final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
		return item.getMenuInfo();
	}

	public MenuItem setIcon(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	public MenuItem setIcon(Drawable icon) {
		item.setIcon(icon);
		return this;
	}

	public void setShowAsAction(int actionEnum) {
		item.setShowAsAction(actionEnum);
	}
}
