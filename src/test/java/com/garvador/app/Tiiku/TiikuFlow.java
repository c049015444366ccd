package com.garvador.app.Tiiku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Widget.ShowDataView;
import com.garvador.app.Widget.LListView3;
import com.garvador.app.Widget.Tiikulistview.TiikuListview;
import com.garvador.app.Tiiku.Activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Drives the Tiiku screens as a user does: background tasks are waited for, the main looper idled. */
final class TiikuFlow {

	private TiikuFlow() {
	}

	/** Runs the main looper until done is true (background tasks finish on their own threads). */
	static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/** Starts the Tiiku launcher and returns the intent it opens MainActivity with, once the database is installed. */
	static Intent welcome() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** The first view of the given type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** From the home grid: the page of the given tile, once a view of the given type shows on it. */
	static TiikuListviewActivity page(MainActivity main, int tile, final Class<? extends View> shown) throws Exception {
		GridView grid = (GridView) main.findViewById(com.garvador.app.Tiiku.Version.R.id.gridview_funtions);
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		final TiikuListviewActivity list = Robolectric.buildActivity(TiikuListviewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(list.getWindow().getDecorView(), shown) != null;
			}
		});
		return list;
	}

	/** From the home grid: Practice, then the first chapter of the first paper category, in the viewer. */
	static ActivityController<TiikuViewActivity> openChapter(MainActivity main) throws Exception {
		TiikuListviewActivity list = page(main, 2, TiikuListview.class);
		TiikuListview chapters = find(list.getWindow().getDecorView(), TiikuListview.class);
		chapters.performItemClick(chapters.getAdapter().getView(0, null, chapters), 0, 0);
		Intent toViewer = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TiikuViewActivity.class, toViewer).setup();
	}

	/** Answers the question on screen with the choice at the given row; the page it is on. */
	static View choose(TiikuViewActivity viewer, int row) {
		View page = ((ViewFlipper) viewer.findViewById(R.id.tiiku_show_viewfliper)).getCurrentView();
		LListView3 choices = (LListView3) page.findViewById(R.id.tiiku_sub_question_lListView);
		choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);
		return page;
	}

	/** The stem of the question on screen. */
	static String question(TiikuViewActivity viewer) {
		ViewFlipper pages = (ViewFlipper) viewer.findViewById(R.id.tiiku_show_viewfliper);
		ShowDataView stem = (ShowDataView) pages.getCurrentView().findViewById(R.id.tiiku_viewer_mian_question_showdataview);
		return ((TextView) stem.findViewById(R.id.tiiku_show_textView)).getText().toString();
	}

	/** The home screen, for a user who signed in before. */
	static ActivityController<MainActivity> home() throws Exception {
		org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences(com.garvador.app.Tiiku.Util.Configure.configure_shared_pref, 0).edit()
				.putString(com.garvador.app.Tiiku.Util.Configure.configure_user_id, "reader@example.com").commit();
		return main(welcome());
	}

	/**
	 * MainActivity from the launcher's intent. Its book list reports the first selection at once,
	 * which reloads the home page in a task; that task is waited for.
	 */
	static ActivityController<MainActivity> main(Intent intent) throws Exception {
		ShadowToast.reset();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return main;
	}
}
