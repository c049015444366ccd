/*
 * Stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.app.SherlockActivity) over the platform Activity
 * and the platform action bar: only the members the app calls.
 */
package com.actionbarsherlock.app;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockActivity extends android.app.Activity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = new ActionBar(this);
		}
		return actionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(getMenuInflater());
	}

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu(menu));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItem(item));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean requestWindowFeature(long featureId) {
		return requestWindowFeature((int) featureId);
	}

	// The platform action bar has no progress bar; these keep the calls harmless.
	public void setSupportProgress(int progress) {
	}

	public void setSupportProgressBarVisibility(boolean visible) {
	}

	public void setSupportProgressBarIndeterminate(boolean indeterminate) {
	}

	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
	}
}
