/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.MenuInflater): inflates into
 * the platform menu under the wrapper.
 */
package com.actionbarsherlock.view;

public class MenuInflater {
	private final android.view.MenuInflater inflater;

	public MenuInflater(android.view.MenuInflater inflater) {
		this.inflater = inflater;
	}

	public void inflate(int menuRes, Menu menu) {
		inflater.inflate(menuRes, menu.menu);
	}
}
