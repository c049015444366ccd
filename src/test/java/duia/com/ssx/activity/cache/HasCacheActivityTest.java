/*
 * Seeds one cached video with a lecture URL and opens the cached list as the cache screen would
 * for the primary level. It checks that tapping the row opens the player, titled with the level
 * and the lecture. It also checks that tapping the row's lecture text opens a web view on that
 * URL.
 */
package duia.com.ssx.activity.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CachePathUtils;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HasCacheActivityTest {

    /**
     * Stored as the row's lecture path, and expected back as the URL the lecture screen loads.
     */
    private static final String LECTURE = "http://api.ssx.example/appLectureWap/lecture?courseId=35&chapterId=351&lectureId=3511";

    @Test
    public void aCachedVideoPlaysAndItsLectureReads() throws Exception {
        File dir = new File(CachePathUtils.getCacheDir(1, false));
        dir.mkdirs();
        new File(dir, "总论第1讲.mp4").createNewFile();
        CachedShow row = new CachedShow();
        row.setTitle("总论第1讲");
        row.setDownloadState("true");
        row.setVideoSubject("1");
        row.setIs_save_sd("false");
        row.setLecturePath(LECTURE);
        new MyDownloadDao(RuntimeEnvironment.getApplication()).add(row);

        // CacheActivity opens this screen for the primary level.
        HasCacheActivity cached = Robolectric.buildActivity(HasCacheActivity.class,
                new Intent().putExtra("where_cache", "会计初级职称")).setup().get();
        ListView list = (ListView) cached.findViewById(R.id.lv_cached);
        // One built row view serves both the item click and the child click below.
        View row0 = list.getAdapter().getView(0, null, list);
        list.performItemClick(row0, 0, 0);
        PlayCacheVideoActivity player = Robolectric.buildActivity(PlayCacheVideoActivity.class,
                shadowOf(cached).getNextStartedActivity()).setup().get();
        // The title is the "where_cache" level, then a full-width colon, then the video title.
        assertEquals("会计初级职称：总论第1讲", ((TextView) player.findViewById(R.id.tv_show_videotitle)).getText().toString());

        row0.findViewById(R.id.tv_cache_lecture).performClick();
        // Each getNextStartedActivity call takes the next intent off the queue, so this one is the
        // lecture screen's rather than the player's again.
        ShowCacheLectureActivity lecture = Robolectric.buildActivity(ShowCacheLectureActivity.class,
                shadowOf(cached).getNextStartedActivity()).setup().get();
        assertEquals(LECTURE, shadowOf((WebView) lecture.findViewById(R.id.cache_webview)).getLastLoadedUrl());
    }
}
