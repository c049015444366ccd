package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.LocalServer;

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
        ShadowLooper.idleMainLooper();
        assertMiddle(home);

        home.finish();
        assertMiddle(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    @Test
    public void theFreeCpaItemOpensTheQuestionBank() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertEquals(com.garvador.app.Tiiku.Activity.WelcomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceOpensTheQuestionBank() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        pages.findViewById(R.id.rl_home_qBank).performClick();
        assertEquals(com.evdanix.qbankbase.ui.home.QBankHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertMiddle(HomeActivity home) {
        assertEquals("示例学堂 ·会计中级", ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("中级会计实务", ((TextView) home.findViewById(R.id.tv_home_kjsw)).getText().toString());
    }
}
