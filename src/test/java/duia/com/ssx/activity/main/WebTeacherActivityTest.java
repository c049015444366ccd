/*
 * Opens the teacher web screen and checks that it loads a fixed page as soon as it is created. A
 * load error reported through the web view's client must show the no-network layout and the back
 * icon. The retry button must hide that layout again and load the same page. Only the records kept
 * by the web view's shadow are read, and no server is started.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTeacherActivityTest {

    private static final String PAGE = "http://api.ssx.example/teacher/index.html";

    @Test
    public void theTeacherPageShowsAndRetriesAfterAFailedLoad() {
        // Only create is run, so the page is requested during onCreate.
        WebTeacherActivity teacher = Robolectric.buildActivity(WebTeacherActivity.class).create().get();
        WebView web = (WebView) teacher.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // The client is called directly with error code -2, WebViewClient.ERROR_HOST_LOOKUP, to
        // stand for a failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", PAGE);
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.iv_back).getVisibility());
        teacher.findViewById(R.id.againbutton).performClick();
        assertEquals(View.GONE, teacher.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }
}
