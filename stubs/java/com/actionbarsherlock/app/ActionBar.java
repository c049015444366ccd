/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.app.ActionBar) over the platform
 * android.app.ActionBar: only the members the app calls (tabs, list navigation, custom view).
 */
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * A concrete wrapper over the platform action bar with a package-private constructor, whereas the
 * library's ActionBar is an abstract class; only the members listed here exist.
 */
public class ActionBar {
	public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
	public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;
	public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int itemPosition, long itemId);
	}

	public interface TabListener {
		void onTabSelected(Tab tab, FragmentTransaction ft);

		void onTabUnselected(Tab tab, FragmentTransaction ft);

		void onTabReselected(Tab tab, FragmentTransaction ft);
	}

	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, int gravity) {
			super(width, height, gravity);
		}
	}

	/**
	 * An inner class bound to its ActionBar and made only through newTab(), whereas the library's
	 * Tab is an abstract static class; it offers just text, a listener and the position.
	 */
	public class Tab implements android.app.ActionBar.TabListener {
		final android.app.ActionBar.Tab tab;
		private TabListener listener;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		public Tab setText(CharSequence text) {
			tab.setText(text);
			return this;
		}

		public Tab setTabListener(TabListener listener) {
			this.listener = listener;
			tab.setTabListener(this);
			return this;
		}

		public int getPosition() {
			return tab.getPosition();
		}

		@Override
		public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ignored) {
			FragmentTransaction ft = begin();
			listener.onTabSelected(this, ft);
			commit(ft);
		}

		@Override
		public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ignored) {
			FragmentTransaction ft = begin();
			listener.onTabUnselected(this, ft);
			commit(ft);
		}

		@Override
		public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ignored) {
			FragmentTransaction ft = begin();
			listener.onTabReselected(this, ft);
			commit(ft);
		}
	}

	private final Activity activity;
	private final android.app.ActionBar bar;

	ActionBar(Activity activity) {
		this.activity = activity;
		this.bar = activity.getActionBar();
	}

	private FragmentTransaction begin() {
		return activity instanceof FragmentActivity
				? ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().disallowAddToBackStack() : null;
	}

	private static void commit(FragmentTransaction ft) {
		if (ft != null && !ft.isEmpty()) {
			ft.commit();
		}
	}

	public void setBackgroundDrawable(Drawable d) {
		bar.setBackgroundDrawable(d);
	}

	public void setSplitBackgroundDrawable(Drawable d) {
		bar.setSplitBackgroundDrawable(d);
	}

	public void setIcon(int resId) {
		bar.setIcon(resId);
	}

	public void setIcon(Drawable icon) {
		bar.setIcon(icon);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}

	public CharSequence getTitle() {
		return bar.getTitle();
	}

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public int getNavigationMode() {
		return bar.getNavigationMode();
	}

	public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener callback) {
		bar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				return callback.onNavigationItemSelected(itemPosition, itemId);
			}
		});
	}

	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}

	public int getSelectedNavigationIndex() {
		return bar.getSelectedNavigationIndex();
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		bar.setDisplayShowCustomEnabled(enabled);
	}

	public void setCustomView(View view, LayoutParams layoutParams) {
		bar.setCustomView(view, layoutParams);
	}

	public Tab newTab() {
		return new Tab(bar.newTab());
	}

	public void addTab(Tab tab) {
		bar.addTab(tab.tab);
	}

	public void removeAllTabs() {
		bar.removeAllTabs();
	}

	public void show() {
		bar.show();
	}

	public void hide() {
		bar.hide();
	}
}
