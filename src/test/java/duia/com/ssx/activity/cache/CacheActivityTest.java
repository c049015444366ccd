/*
 * Seeds two cached videos, each as an empty .mp4 file in the level-1 cache directory plus a
 * download row with the same title. It then checks the cache screen's video count and that tapping
 * the level row opens a list holding both videos.
 */
package duia.com.ssx.activity.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
public class CacheActivityTest {

    @Test
    public void twoCachedFilesCountTwoAndTheFirstTapOpensTheirLevel() throws Exception {
        File dir = new File(CachePathUtils.getCacheDir(1, false));
        dir.mkdirs();
        MyDownloadDao dao = new MyDownloadDao(RuntimeEnvironment.getApplication());
        // Each title gets a file named after it and a row with that title, download state "true"
        // and subject "1".
        for (String title : new String[] {"总论第1讲", "总论第2讲"}) {
            new File(dir, title + ".mp4").createNewFile();
            CachedShow row = new CachedShow();
            row.setTitle(title);
            row.setDownloadState("true");
            row.setVideoSubject("1");
            row.setIs_save_sd("false");
            dao.add(row);
        }

        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        assertEquals("2个视频", ((TextView) cache.findViewById(R.id.tv_kjjc_item02)).getText().toString());
        View level = cache.findViewById(R.id.rl_cache_item_01);
        // A positive height shows that the level row is laid out rather than collapsed.
        assertTrue(level.getHeight() > 0);
        // No download is queued, so the in-progress row stays hidden.
        assertEquals(View.GONE, cache.findViewById(R.id.down_rl_itemSelect_kjjc).getVisibility());
        level.performClick();
        // The intent the level row started is replayed into the list screen, carrying whatever
        // extras it set.
        Intent open = shadowOf(cache).getNextStartedActivity();
        HasCacheActivity cached = Robolectric.buildActivity(HasCacheActivity.class, open).setup().get();
        assertEquals(2, ((ListView) cached.findViewById(R.id.lv_cached)).getAdapter().getCount());
    }
}
