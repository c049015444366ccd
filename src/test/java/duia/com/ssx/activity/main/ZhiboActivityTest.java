/*
 * Opens the first home grid item, waits for the past live classes list to load one entry, taps it,
 * and checks the live room address that LivingActivity loads in its web view. Each screen is built
 * from the intent the one before it started.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the live class lists can load.
        LocalServer.start();
    }

    @Test
    public void aPastLiveClassOpensItsLiveRoom() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        // Item 0 is "公开课", as the splash test shows, and its click starts ZhiboActivity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ZhiboActivity zhibo = Robolectric.buildActivity(ZhiboActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView past = (ListView) zhibo.findViewById(R.id.lv_zhibo_bottom);
        // The bottom list fills after loading, so the test waits both for its adapter and for the
        // single past class.
        Waits.until(() -> past.getAdapter() != null && past.getAdapter().getCount() == 1);

        past.performItemClick(past.getAdapter().getView(0, null, past), 0, 0);
        LivingActivity living = Robolectric.buildActivity(LivingActivity.class, shadowOf(zhibo).getNextStartedActivity()).setup().get();
        // The live room page is expected to come from the tapped class, ending with its id.
        assertEquals("http://www.live-classroom.example/videoLive/go/401",
                shadowOf((WebView) living.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
