/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.Menu) over the platform menu:
 * only the members the app calls. The served 4.4.0 can't run here: it reads a support-v4 field
 * that no longer exists.
 */
package com.actionbarsherlock.view;

public class Menu {
	final android.view.Menu menu;

	public Menu(android.view.Menu menu) {
		this.menu = menu;
	}

	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return new MenuItem(menu.add(groupId, itemId, order, title));
	}

	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return new MenuItem(menu.add(groupId, itemId, order, titleRes));
	}
}
