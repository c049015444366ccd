/*
 * Tests the reminder for the previous day's wrong answers. answeredWronglyYesterday answers a
 * chapter question wrongly, then moves every stored error back one day directly in the app's
 * SQLite file. One test runs TiikuEbbinghausService, opens MainActivity from the posted
 * notification with the launcher's static data cleared, waits for the yesterday view, and switches
 * book to get the home grid back. The other opens the viewer in yesterday's-errors mode and
 * answers again after a theme switch.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Widget.YesterdayErrorTiikuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** A wrong answer in a chapter, a day ago. */
	private static TiikuViewActivity answeredWronglyYesterday() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		TiikuFlow.choose(viewer, 1);
		// The database is opened at the app's default location, data directory plus
		// /data/<package>/databases/tiiku.db, the same file the viewer wrote.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getDataDirectory() + "/data/"
				+ viewer.getPackageName() + "/databases/tiiku.db", null, SQLiteDatabase.OPEN_READWRITE);
		// 86400000 ms is 24 × 60 × 60 × 1000, so each error's time in milliseconds lands exactly
		// one day earlier.
		db.execSQL("UPDATE error_tiiku SET time = time - 86400000");
		db.close();
		return viewer;
	}

	@Test
	public void theReminderOpensYesterdaysWrongAnswers() throws Exception {
		answeredWronglyYesterday();

		// The daily alarm starts the service, which posts the reminder; the user taps it.
		Robolectric.buildService(TiikuEbbinghausService.class, new Intent()).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the first posted notification is taken, the reminder this service posts.
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		// The next day the app runs in a new process: nothing the launcher loaded is there.
		Field loaded = MainActivity.class.getDeclaredField("subCategoryInfos");
		loaded.setAccessible(true);
		loaded.set(null, null);
		// getSavedIntent gives the Intent wrapped in the notification's PendingIntent, and
		// MainActivity is started from it.
		final MainActivity opened = TiikuFlow.main(shadowOf(reminder.contentIntent).getSavedIntent()).get();
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class) != null;
			}
		});
		// A height above zero shows the view was laid out, not only added.
		assertTrue(TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class).getHeight() > 0);

		// Another book then shows that book's home grid.
		opened.getActionBar().setSelectedNavigationItem(1);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已切换到财经法规".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the toast, idling lets the replaced page finish its layout before heights are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class));
		assertTrue(opened.findViewById(com.garvador.app.Tiiku.Version.R.id.gridview_funtions).getHeight() > 0);
	}

	@Test
	public void yesterdaysWrongAnswersAreAnsweredAgainAfterTheThemeSwitch() throws Exception {
		TiikuViewActivity viewer = answeredWronglyYesterday();
		// The mode is passed as the enum's ordinal and the subcategory as its display label.
		Intent yesterday = new Intent(viewer, TiikuViewActivity.class)
				.putExtra(TiikuViewActivity.KEY_SORT_MODE, TiikuViewActivity.SORT_MODE.SORT_BY_YESTERDAY_ERROR_TIIKU.ordinal())
				.putExtra(TiikuViewActivity.KEY_SUBCATEGORY, viewer.getString(R.string.string_yesterday_error));
		TiikuViewActivity errors = Robolectric.buildActivity(TiikuViewActivity.class, yesterday).setup().get();
		// The theme switch finishes this viewer; the restarted one is built from the intent it
		// started.
		shadowOf(errors).clickMenuItem(TiikuViewActivity.MENU.MENU_THEME.ordinal());
		TiikuViewActivity dark = Robolectric.buildActivity(TiikuViewActivity.class,
				shadowOf(errors).getNextStartedActivity()).setup().get();

		// Getting the same wrong-answer text after the restart shows that yesterday's errors were
		// loaded again in the new viewer.
		View page = TiikuFlow.choose(dark, 1);
		assertEquals("回答错误。正确答案是A，您选了B。",
				((TextView) page.findViewById(R.id.textView_user_select)).getText().toString());
	}
}
