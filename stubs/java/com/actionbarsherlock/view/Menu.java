/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.Menu) over the platform menu:
 * only the members the app calls. PLAN.md says why the served 4.4.0 cannot run here.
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
