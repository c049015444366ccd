/*
 * Opens a pushed notice and checks that its page loads and that the retry works after a failure.
 * The activity is started with an intent extra id of 12, and the test expects the WebView's last
 * loaded URL to be that notice's page. It then reports a load error through the WebView's own
 * client. The no-network layout must appear, and clicking the retry button must hide it again.
 */
package duia.com.ssx.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JushWebActivityTest {

    @Test
    public void aPushedNoticeOpensItsPageAndRetriesAfterAFailedLoad() {
        // The extra id 12 becomes the last path segment of the expected page URL, so changing one
        // means changing the other.
        JushWebActivity notice = Robolectric.buildActivity(JushWebActivity.class, new Intent().putExtra("id", 12)).setup().get();
        WebView web = (WebView) notice.findViewById(R.id.webView);
        String page = "http://api.school.example/appMsg/view/12";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView loads no network content, so the test calls onReceivedError on the
        // client the activity registered; -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.nonetwork_layout).getVisibility());
        notice.findViewById(R.id.againbutton).performClick();
        assertEquals(View.GONE, notice.findViewById(R.id.nonetwork_layout).getVisibility());
    }
}
