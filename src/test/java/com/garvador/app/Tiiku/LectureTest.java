/*
 * Checks the lecture list reached from home-grid tile 1. Tapping its first row opens
 * LectureActivity, whose WebView loads the lecture from the local test server. After the row's
 * download action has run through DataService, the same tap loads the stored copy instead.
 * lectures() starts the server and removes any stored copy so each test begins online, and open()
 * returns the last address the lecture's WebView loaded.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.lecture.LectureActivity;
import com.garvador.app.Widget.Tiikulistview.TiikuListview;
import com.garvador.demo.JavaFTPDemo.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LectureTest {

	private static final File LOCAL = new File("/mnt/sdcard/tiiku/duiakjzc/2014/1/lecture1.htm");

	@Test
	public void aLectureOpensOnline() throws Exception {
		TiikuListviewActivity lectures = lectures();
		String page = open(lectures);
		assertEquals("http://lectures.example/temp/lecture/lecture/2014/1/lecture1.htm", page);
		// The address is requested for real, so this needs the local server that lectures()
		// started, and 200 shows it serves the page.
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	@Test
	public void aDownloadedPackageIsUnzippedAndItsLectureOpensFromStorage() throws Exception {
		TiikuListviewActivity lectures = lectures();
		Fragment fragment = lectures.getSupportFragmentManager().getFragments().get(0);
		// The row's long-press menu: download; not on Wi-Fi, the user confirms.
		fragment.onContextItemSelected(new RoboMenuItem(R.id.item_download));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog's button posted, so the service start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Started services are read from a queue in order, and any that come before DataService
		// are skipped.
		while (!started.getComponent().getClassName().equals(DataService.class.getName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		final Intent download = started;
		// Robolectric starts no service on its own, so DataService is built with the captured
		// intent and given one start command by hand.
		Robolectric.buildService(DataService.class, download).create().startCommand(0, 1);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Done once the lecture file exists and the downloaded package at the intent's
				// "localpath" no longer does.
				return LOCAL.exists() && !new File(download.getStringExtra("localpath")).exists();
			}
		});
		assertEquals("file://" + LOCAL.getPath(), open(lectures));
	}

	/** From the home grid: Lectures. */
	private static TiikuListviewActivity lectures() throws Exception {
		host.LocalServer.start();
		// The file goes first; File.delete removes a directory only when it is empty, so the
		// folder goes only if the lecture was its last entry.
		LOCAL.delete();
		LOCAL.getParentFile().delete();
		// Tile 1 of the home grid, returned once a TiikuListview shows on the page.
		return TiikuFlow.page(TiikuFlow.home().get(), 1, TiikuListview.class);
	}

	/** Taps the first lecture; the address the lecture screen loads. */
	private static String open(TiikuListviewActivity list) throws Exception {
		TiikuListview rows = TiikuFlow.find(list.getWindow().getDecorView(), TiikuListview.class);
		// getView(0, null, rows) builds a fresh row view for the click, so the row needs no layout
		// pass.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// The list starts the lecture for a result, so the intent is taken from the for-result
		// queue.
		Intent toLecture = shadowOf(list).getNextStartedActivityForResult().intent;
		LectureActivity lecture = Robolectric.buildActivity(LectureActivity.class, toLecture).setup().get();
		return shadowOf(TiikuFlow.find(lecture.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}
}
