package com.garvador.app.Tiiku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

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
			shadowOf(Looper.getMainLooper()).idle();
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

	/** The home screen, for a user who signed in before. */
	static ActivityController<MainActivity> home() throws Exception {
		org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences(com.garvador.app.Tiiku.Util.Configure.configure_shared_pref, 0).edit()
				.putString(com.garvador.app.Tiiku.Util.Configure.configure_user_id, "reader@example.com").commit();
		return Robolectric.buildActivity(MainActivity.class, welcome()).setup();
	}
}
