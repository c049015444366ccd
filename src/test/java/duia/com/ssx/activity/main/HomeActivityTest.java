/*
 * Exercises the home screen reached through the app's normal start. It covers picking the middle
 * level and the two entries that open the question bank. For the sliding menu, the test advances
 * the main looper's clock in steps and draws the view tree between steps so the scroll animation
 * plays out.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.com.ssx.activity.slidingmenus.SlidingMenu;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void middleLevelShowsItsThreePagesAndSurvivesARestart() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        home.findViewById(R.id.rl_middle_zc).performClick();
        // Lets anything the click posted run before the screen is checked.
        ShadowLooper.idleMainLooper();
        assertMiddle(home);

        // A new home activity built after the old one finishes still shows the middle level, so
        // the choice outlives the activity.
        home.finish();
        assertMiddle(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    @Test
    public void theFreeCpaItemOpensTheQuestionBank() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        // Item 5 of the home grid, with the position doubling as the row id.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        // The class is named in full to pick the one in that package.
        assertEquals(com.garvador.app.Tiiku.Activity.WelcomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceOpensTheQuestionBank() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        // The button sits inside the pager's page, so it is looked up through the pager.
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        pages.findViewById(R.id.rl_home_qBank).performClick();
        assertEquals(com.evdanix.qbankbase.ui.home.QBankHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuIsClosedOnALaterStartAndOpensAndClosesOnTap() throws Exception {
        // Marks the app as already opened before.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstGoToAPP", false);
        // The device has been up a while, as when a user starts the app.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HomeActivity home = WelcomeActivityTest.startApp();
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.id_menu);
        settle(menu);
        // Closed means scrolled away from the origin, and open means scrollX is 0.
        assertFalse(menu.isOpen());
        assertTrue(menu.getScrollX() > 0);

        home.findViewById(R.id.rl_sliding_menu_switch).performClick();
        settle(menu);
        assertTrue(menu.isOpen());
        assertEquals(0, menu.getScrollX());

        // Tapping the home area closes the open menu.
        home.findViewById(R.id.home).performClick();
        settle(menu);
        assertFalse(menu.isOpen());
        assertTrue(menu.getScrollX() > 0);
    }

    /** Lets a scroll animation run to its end, drawing frames as the screen does. */
    private static void settle(View view) {
        // 20 steps of 50 ms give one second of looper time. Each step draws the whole tree into a
        // 1x1 bitmap, so scrolling that advances during drawing, through computeScroll, also moves
        // on.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private static void assertMiddle(HomeActivity home) {
        // The title bar, the page count and the subject label all follow the chosen level.
        assertEquals("示例学堂 ·会计中级", ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("中级会计实务", ((TextView) home.findViewById(R.id.tv_home_kjsw)).getText().toString());
    }
}
