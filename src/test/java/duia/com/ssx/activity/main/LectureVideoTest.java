/*
 * Runs the lecture flows end to end against the local server. It covers playing a lecture and its
 * traces on the study screen, per-user watch records, downloading lectures into the cache, pausing
 * and resuming from the queue screen, and the settings for resuming downloads at start-up. The
 * download queue is the instance DownloadService hands out, so it outlives each activity, and the
 * After hook empties it between tests. Screens are chained by building each activity from the
 * intent the previous one started, and anything answered later is awaited with Waits.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static duia.com.ssx.activity.main.StudyActivityTest.row;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import duia.com.ssx.Waits;
import duia.com.ssx.bean.VideoState;
import duia.com.ssx.activity.cache.CacheActivity;
import duia.com.ssx.activity.cache.HasCacheActivity;
import duia.com.ssx.activity.cache.PlayCacheVideoActivity;
import duia.com.ssx.activity.download.DownloadActivity;
import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.activity.download.DownloadManager;
import duia.com.ssx.activity.download.DownloadService;
import duia.com.ssx.activity.usercenter.SettingActivity;
import duia.com.ssx.activity.usercenter.UserCenterActivity;
import duia.com.ssx.db.VideoStateDao;
import duia.com.ssx.utils.CachePathUtils;
import host.LocalServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LectureVideoTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** The queue lives as long as the app; each test starts with an empty one. */
    @After
    public void emptyQueue() {
        // Always removes index 0, since each removal shifts the rest down, and the loop ends once
        // the count reaches 0.
        DownloadManager queue = DownloadService.getInstance(RuntimeEnvironment.getApplication());
        while (queue.getDownloadInfoListCount() > 0) {
            queue.removeDownload(queue.getDownloadInfo(0));
        }
    }

    /** The study screen's "下载视频" opens the chooser, where the rows given are picked and downloaded. */
    private static void pick(StudyActivity study, int... rows) {
        study.findViewById(R.id.tv_download).performClick();
        // The chooser is the latest popup window the application shadow recorded.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        ListView lectures = (ListView) chooser.getContentView().findViewById(R.id.lv_download);
        // The chooser lists four lectures.
        assertEquals(4, lectures.getAdapter().getCount());
        for (int row : rows) {
            // No row view is passed, so the click carries only the position.
            lectures.performItemClick(null, row, row);
        }
        chooser.getContentView().findViewById(R.id.tv_download_start).performClick();
        // Starting the download closes the chooser.
        assertTrue(!chooser.isShowing());
    }

    @Test
    public void aLecturePlaysAndTheStudyScreenRemembersIt() throws Exception {
        ActivityController<StudyActivity> screen = StudyActivityTest.studyScreen();
        // Row 1 of the new-video list yields the player's intent.
        Intent play = StudyActivityTest.clickRow(screen.get(), R.id.lv_new_video, 1);
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        assertEquals("第1章 第1讲 总论", ((TextView) player.get().findViewById(R.id.bar_title)).getText().toString());
        VideoView video = (VideoView) player.get().findViewById(R.id.video_view);
        // This is the URI the player gave the video view.
        assertEquals("http://video.lecloud.example/lecloud/video?uu=uu35&vu=ls3511", shadowOf(video).getVideoURIString());
        TextView position = (TextView) player.get().findViewById(R.id.tv_video_position);
        assertTrue(position.getText().toString().contains(" / "));
        // The user leaves the player and comes back: its position goes on showing.
        player.pause();
        // Seeks while the player is paused. 65000 ms is 65 s, which the position text shows as
        // 01:05.
        video.seekTo(65000);
        player.resume();
        // One second of looper time lets the position text refresh.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(position.getText().toString().startsWith("01:05 / "));
        // The video plays to its end, and the user goes back.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        player.pause().stop().destroy();

        // Brings the study screen back to the foreground, as returning from the player does.
        screen.pause().resume();
        StudyActivity study = screen.get();
        assertEquals(View.VISIBLE, study.findViewById(R.id.rl_xuanfu).getVisibility());
        // The study screen names the last lecture played.
        assertEquals("已学到:第1章 第1讲 总论", ((TextView) study.findViewById(R.id.tv_whereStudy)).getText().toString());
        // The watched mark appears only after a later answer, so the test waits for it.
        Waits.until(() -> row(study, 1).endsWith("(已看过)"));
        // The study screen opened again, its course list now kept, marks it too.
        screen.pause().stop().destroy();
        StudyActivity again = StudyActivityTest.studyScreen().get();
        Waits.until(() -> row(again, 1).endsWith("(已看过)"));
    }

    /** Two users on one phone: the second one's progress on a lecture leaves the first one's mark. */
    @Test
    public void oneUsersProgressLeavesAnothersWatchedMark() {
        VideoStateDao dao = new VideoStateDao(RuntimeEnvironment.getApplication());
        // Two users on the same video id "35": user 1001 has watched it with length 3000, and user
        // 1002 has not.
        dao.add(state("1001", "true", "3000"));
        dao.add(state("1002", "false", "10"));
        // The update for user 1002 reports success.
        assertTrue(dao.update(state("1002", "false", "20")));
        // User 1001 is still marked watched and keeps its own length.
        assertTrue(dao.findIsWatched("35", "1001"));
        assertEquals("3000", dao.findOne("35", "1001").getVideoPlayLength());
        dao.closeDB();
    }

    /**
     * Every state built here is for video id "35".
     */
    private static VideoState state(String user, String watched, String length) {
        VideoState state = new VideoState();
        state.setUserId(user);
        state.setVideoId("35");
        state.setIsWatch(watched);
        state.setVideoPlayLength(length);
        return state;
    }

    @Test
    public void twoLecturesPickedDownloadIntoTheCache() throws Exception {
        StudyActivity study = StudyActivityTest.studyScreen().get();
        // Chooser rows 0 and 2 appear in the study list as rows 1 and 4, as the asserts below
        // show.
        pick(study, 0, 2);
        // The picked rows show their progress right away.
        assertTrue(row(study, 1).startsWith("第1章 第1讲 总论 (下载中"));

        DownloadManager queue = DownloadService.getInstance(study);
        Waits.until(() -> queue.getDownloadInfo(0).getState() == HttpHandler.State.SUCCESS
                && queue.getDownloadInfo(1).getState() == HttpHandler.State.SUCCESS);
        // A finished download is marked as cached in the study list.
        assertEquals("第2章 第1讲 资产 (已缓存)", row(study, 4));

        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        assertEquals("2个视频", ((TextView) cache.findViewById(R.id.tv_kjjc_item02)).getText().toString());
        cache.findViewById(R.id.rl_cache_item_01).performClick();
        HasCacheActivity cached = Robolectric.buildActivity(HasCacheActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
        ListView list = (ListView) cached.findViewById(R.id.lv_cached);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(PlayCacheVideoActivity.class.getName(), shadowOf(cached).getNextStartedActivity().getComponent().getClassName());
        // A long press deletes one; the study list no longer shows it cached.
        String deleted = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cache_title)).getText().toString();
        // Calls the long-click listener directly, which opens a confirm popup.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        TextView confirm = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm_tv);
        assertEquals("删除", confirm.getText().toString());
        confirm.performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Which study row was deleted depends on the cached list's order. So the check uses row 1
        // if its text starts with the deleted title, and row 4 otherwise. That row now shows the
        // bare title with no status.
        assertEquals(deleted, row(study, row(study, 1).startsWith(deleted) ? 1 : 4));
    }

    /** The chooser's row picked and downloaded, paused at once (before it reports anything). */
    private static DownloadManager pausedDownload(int row) throws Exception {
        StudyActivity study = StudyActivityTest.studyScreen().get();
        pick(study, row);
        DownloadManager queue = DownloadService.getInstance(study);
        // Stops index 0, the only entry, right after it was queued.
        queue.stopDownload(queue.getDownloadInfo(0));
        return queue;
    }

    @Test
    public void theQueueScreenPausesAndResumesADownload() throws Exception {
        // Chooser row 1 is the lecture "第1章 第2讲 总论", as the title checked below shows.
        DownloadInfo info = pausedDownload(1).getDownloadInfo(0);

        // The cache screen's download row shows it; it opens the queue.
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        assertEquals("第1章 第2讲 总论", ((TextView) cache.findViewById(R.id.tv_download_title)).getText().toString());
        // The cache screen labels a paused download "暂停下载".
        assertEquals("暂停下载", ((TextView) cache.findViewById(R.id.tv_download_state)).getText().toString());
        cache.findViewById(R.id.down_rl).performClick();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_download_queue);
        // The paused row reads "已暂停" and offers "继续".
        assertTrue(queueRow(list, R.id.tv_download_progress).startsWith("已暂停"));
        assertEquals("继续", queueRow(list, R.id.tv_download_toggle));

        // The toggle steps through resume, pause and resume again. Resuming shows "正在下载", pausing
        // leaves the state CANCELLED, and the second resume runs to "已完成".
        queueButton(list, R.id.tv_download_toggle);
        assertTrue(queueRow(list, R.id.tv_download_progress).startsWith("正在下载"));
        queueButton(list, R.id.tv_download_toggle);
        assertEquals(HttpHandler.State.CANCELLED, info.getState());
        queueButton(list, R.id.tv_download_toggle);
        Waits.until(() -> "已完成".equals(queueRow(list, R.id.tv_download_progress)));
        File video = new File(info.getFileSavePath());
        // The saved file has the same length as the server's video.
        assertEquals(new File(LocalServer.DATA, "ssx/lecture.mp4").length(), video.length());

        // Deleting removes the row and the file on disk.
        queueButton(list, R.id.tv_download_delete);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(video.exists());
    }

    private static String queueRow(ListView list, int id) {
        // Builds a fresh row view on each call, so its text reflects the adapter's current state.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static void queueButton(ListView list, int id) {
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
    }

    @Test
    public void settingsDecideWhetherStartUpGoesOnWithDownloads() throws Exception {
        // Chooser row 3 is the lecture saved as "第2章 第2讲 资产.mp4", per the path checked at the end.
        DownloadInfo info = pausedDownload(3).getDownloadInfo(0);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected mobile-data network.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // This entry on the user centre opens the settings screen.
        center.findViewById(R.id.mime_layout_04).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // No SD card here: the videos stay on the phone.
        assertFalse(settings.findViewById(R.id.rb_save_sd).isEnabled());
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_save_phone)).isChecked());
        // The first of the two start-up switches, with its effect checked on the next start-up.
        settings.findViewById(R.id.cb_start_cache).performClick();

        // On mobile data, start-up leaves the download paused until that is allowed too.
        WelcomeActivityTest.startApp();
        assertEquals(HttpHandler.State.CANCELLED, info.getState());
        // Also allowing the mobile-data switch lets the next start-up resume the download to
        // completion.
        settings.findViewById(R.id.cb_start_234cache).performClick();
        WelcomeActivityTest.startApp();
        Waits.until(() -> info.getState() == HttpHandler.State.SUCCESS);
        // The file lands in the cache directory that getCacheDir(1, true) gives.
        assertEquals(CachePathUtils.getCacheDir(1, true) + "/第2章 第2讲 资产.mp4", info.getFileSavePath());
    }
}
