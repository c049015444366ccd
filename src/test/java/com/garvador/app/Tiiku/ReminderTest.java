package com.garvador.app.Tiiku;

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

import com.garvador.app.Tiiku.Activity.MainActivity;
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

	@Test
	public void theReminderOpensYesterdaysWrongAnswers() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		TiikuFlow.choose(viewer, 1);
		// A day passes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getDataDirectory() + "/data/"
				+ viewer.getPackageName() + "/databases/tiiku.db", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE error_tiiku SET time = time - 86400000");
		db.close();

		// The daily alarm starts the service, which posts the reminder; the user taps it.
		Robolectric.buildService(TiikuEbbinghausService.class, new Intent()).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		// The next day the app runs in a new process: nothing the launcher loaded is there.
		Field loaded = MainActivity.class.getDeclaredField("subCategoryInfos");
		loaded.setAccessible(true);
		loaded.set(null, null);
		final MainActivity opened = TiikuFlow.main(shadowOf(reminder.contentIntent).getSavedIntent()).get();
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class) != null;
			}
		});
		assertTrue(TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class).getHeight() > 0);

		// Another book then shows that book's home grid.
		opened.getActionBar().setSelectedNavigationItem(1);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已切换到财经法规".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(TiikuFlow.find(opened.getWindow().getDecorView(), YesterdayErrorTiikuView.class));
		assertTrue(opened.findViewById(com.garvador.app.Tiiku.Version.R.id.gridview_funtions).getHeight() > 0);
	}
}
