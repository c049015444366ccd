/*
 * Follows a video from the Videos page (home-grid tile 0) to CCVideoActivity against the local
 * test server. The first test checks that the play is counted through VideoCount and that the
 * player streams from the remote path with its views laid out. It then checks that the download
 * button runs DataService until the file is on storage and that a second start with the same
 * intent plays the local file. The second test checks the page's year spinner and that each row of
 * the list has a thumbnail that decodes.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Spinner;

import com.example.playersdk.CCPlayer;
import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.Utils.Restlet.Main.VideoCount;
import com.garvador.app.Tiiku.ccvideotest.CCVideoActivity;
import com.garvador.app.Tiiku.ccvideotest.R;
import com.garvador.app.Widget.Videolistview.VideoListView;
import com.garvador.demo.JavaFTPDemo.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void aVideoPlaysIsReportedDownloadsAndPlaysItsLocalCopy() throws Exception {
		host.LocalServer.start();
		final File local = new File("/mnt/sdcard/tiiku/duiakjzc/video/CCVIDEO0001.mp4");
		// Removing any stored copy makes the first start stream from the server.
		local.delete();
		// The play count is read before playing, so the wait below compares against this baseline.
		final int plays = new VideoCount().getCountInfo("CCVIDEO0001")[0];
		Intent toPlayer = openFirstVideo(TiikuFlow.home().get());
		CCVideoActivity player = Robolectric.buildActivity(CCVideoActivity.class, toPlayer).setup().get();
		// Not on Wi-Fi: the player asks first, the user plays.
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls the server's count until it rises above the baseline, which shows the play
				// was reported.
				return new VideoCount().getCountInfo("CCVIDEO0001")[0] > plays;
			}
		});
		CCPlayer video = (CCPlayer) player.findViewById(R.id.videoplayer);
		// The shadow records the path handed to the player, here the remote file.
		assertEquals("http://union.bokecc.com/file/CC_USER_ID/CCVIDEO0001.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.getHeight() > 0 && player.findViewById(R.id.seekBar).getHeight() > 0);

		View download = player.findViewById(R.id.button_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll takes the next started service and runs it by hand, so a service
				// started after the click is caught on a later pass; null means none has started
				// yet.
				Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
				if (service != null) {
					Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
				}
				// A length above zero, not just existence, waits until data has been written.
				return local.length() > 0;
			}
		});

		// The same intent is reused, so only the stored file can change what the player picks.
		CCVideoActivity again = Robolectric.buildActivity(CCVideoActivity.class, toPlayer).setup().get();
		assertEquals(local.getPath(), shadowOf((CCPlayer) again.findViewById(R.id.videoplayer)).getVideoPath());
	}

	@Test
	public void eachVideoGroupHasItsThumbnail() throws Exception {
		host.LocalServer.start();
		// page() returns once a VideoListView shows on the Videos page.
		View page = TiikuFlow.page(TiikuFlow.home().get(), 0, VideoListView.class).getWindow().getDecorView();
		// The action bar's list of years names the year.
		assertEquals("2014年视频", TiikuFlow.find(page, Spinner.class).getSelectedItem().toString());
		VideoListView videos = TiikuFlow.find(page, VideoListView.class);
		// One thumbnail is fetched for each adapter row, with the row index in the file name.
		for (int i = 0; i < videos.getAdapter().getCount(); i++) {
			InputStream image = new URL("http://203.0.113.10:8080/tiiku/cpa/videoimage/1/pic_vedio_" + i + ".jpg").openStream();
			// decodeStream returns null when the bytes are not an image, so each fetch must be a
			// real picture.
			assertNotNull(BitmapFactory.decodeStream(image));
			image.close();
		}
	}

	/** The first video row of the Videos page; the intent the player is started with. */
	private static Intent openFirstVideo(MainActivity main) throws Exception {
		final TiikuListviewActivity list = TiikuFlow.page(main, 0, VideoListView.class);
		VideoListView videos = TiikuFlow.find(list.getWindow().getDecorView(), VideoListView.class);
		// The click goes to the name view of a freshly built first row.
		videos.getAdapter().getView(0, null, videos).findViewById(com.garvador.app.Widget.Videolistview.R.id.textView_name).performClick();
		// A one-element array lets the anonymous Callable hand back the intent it found, since it
		// can capture only final locals.
		final Intent[] toPlayer = new Intent[1];
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				toPlayer[0] = shadowOf(list).getNextStartedActivity();
				// Each pass takes one started activity and keeps polling until it is
				// CCVideoActivity; other activities are passed over.
				return toPlayer[0] != null && toPlayer[0].getComponent().getClassName().equals(CCVideoActivity.class.getName());
			}
		});
		return toPlayer[0];
	}
}
