/*
 * Provides startApp, which other suites use to get from the splash to the home screen, and checks
 * what startup does. The home shown must be for the primary level. A stored sign-in makes startup
 * sign in again and recheck VIP. Unfinished download rows whose file is gone are removed. startApp
 * waits until the splash starts the home screen, checks that the splash is finishing, and builds
 * the home screen from that same intent, so its extras carry over. The state stored before
 * startApp is the input each startup test looks at.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.Waits;
import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.bean.User;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so startup's requests can be answered.
        LocalServer.start();
    }

    /** Starts the splash and returns the home screen it opens. */
    public static HomeActivity startApp() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A one-slot array holds the intent because the lambda can only capture final locals, and
        // the intent has to be stored when it is read since reading it also takes it off the
        // queue.
        final Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }

    @Test
    public void splashOpensTheHomeOfThePrimaryLevel() throws Exception {
        HomeActivity home = startApp();
        // The title names the primary level, which is the one startup selects here.
        assertEquals("示例学堂 ·会计初级", ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("公开课", grid.getAdapter().getItem(0));
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        // The home pager has 2 pages, and the first one holds the "开始学习" entry that
        // StudyActivityTest taps.
        assertEquals(2, pages.getAdapter().getCount());
        TextView study = (TextView) pages.findViewById(R.id.tv_home_study);
        assertEquals("开始学习", study.getText().toString());
    }

    @Test
    public void startUpSignsInAndRechecksVip() throws Exception {
        User user = new User();
        user.setEmail("student@ssx.example");
        user.setPassword("123456");
        CacheUtil.saveUser(user);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(c, "is_login", true);
        PreferenceUtils.putString(c, "User_id", "1001");
        // primaryvip is stored as true so the test can see startup turn it off.
        PreferenceUtils.putBoolean(c, "primaryvip", true);

        HomeActivity home = startApp();
        Waits.until(() -> "小明".equals(PreferenceUtils.getString(c, "User_username", "")));
        // The getter's default is true, so the wait ends only when false has actually been stored,
        // not when the key is missing.
        Waits.until(() -> !PreferenceUtils.getBoolean(c, "primaryvip", true));
        assertEquals("0", PreferenceUtils.getString(c, "saveVip", ""));

        // A second home screen, built with no intent, reads the stored preferences, so it shows
        // the fetched name and a non-VIP state.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("小明", ((TextView) home.findViewById(R.id.tv_sliding_user_name)).getText().toString());
        assertFalse(home.isvip);
        assertFalse(PreferenceUtils.getBoolean(c, "isvip", true));
    }

    @Test
    public void startUpRemovesADownloadRowWhoseFileIsGone() throws Exception {
        // The cache folder for subject 1, not on the SD card, matches the "1" and "false" set by
        // row(), so "kept" finds its file here.
        File dir = new File(CachePathUtils.getCacheDir(1, false));
        dir.mkdirs();
        assertTrue(new File(dir, "kept.mp4").createNewFile());
        MyDownloadDao dao = new MyDownloadDao(RuntimeEnvironment.getApplication());
        dao.add(row("kept", "false"));
        dao.add(row("gone", "false"));
        // Three cases: unfinished with a file, unfinished without one, and finished without one.
        // Only "gone" is expected to be deleted.
        dao.add(row("finished", "true"));

        startApp();
        assertNotNull(dao.findBean("kept"));
        assertEquals(null, dao.findBean("gone"));
        assertNotNull(dao.findBean("finished"));
        dao.closeDB();
    }

    /**
     * Builds a download row with the given title and state; subject "1" and is_save_sd "false"
     * match the folder made in the test.
     */
    private static CachedShow row(String title, String downloadState) {
        CachedShow s = new CachedShow();
        s.setTitle(title);
        s.setDownloadState(downloadState);
        s.setVideoSubject("1");
        s.setIs_save_sd("false");
        return s;
    }
}
