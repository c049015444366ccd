/*
 * Robolectric tests of the topic detail screen: its counts, the page its web view loads, and
 * replies, including a closed topic and a signed-out viewer. open checks that an intent targets
 * the detail screen, builds it and waits for the topic's content. reply opens the reply box, types
 * and sends. read fetches a URL's body as UTF-8, so a test can see a reply on the page.
 */
package com.evdanix.kj.kjb.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.kj.kjb.activity.HomeActivityTest;
import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import duia.com.ssx.Waits;
import duia.com.ssx.activity.login.LoginActivity;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Checking the target first makes a wrong launch fail here, with the class names, instead of
     * while building.
     */
    private static NewsDetailActivity open(Intent intent) throws Exception {
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity topic = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The content loads after the screen is set up, so callers get the topic only once
        // postsContent is set.
        Waits.until(() -> topic.postsContent != null);
        return topic;
    }

    private static void reply(NewsDetailActivity topic, String text) {
        // The reply box must be visible before the text is set; the send tap then starts the
        // request.
        topic.findViewById(R.id.news_detail_reply_tv).performClick();
        assertEquals(View.VISIBLE, topic.findViewById(R.id.news_detail_reply_layout).getVisibility());
        ((EditText) topic.findViewById(R.id.response_et)).setText(text);
        topic.findViewById(R.id.bt_send).performClick();
    }

    @Test
    public void aTopicShowsItsCountsAndPageAndTakesAReply() throws Exception {
        HomeActivityTest.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher's intent is captured on the application's shadow, then built by open.
        KjbLauncher.openTopic(app, 5002, false);
        NewsDetailActivity topic = open(shadowOf(app).getNextStartedActivity());
        assertEquals("5", ((TextView) topic.findViewById(R.id.news_detail_zan_num_tv)).getText().toString());
        assertEquals("2", ((TextView) topic.findViewById(R.id.news_detail_collect_num_tv)).getText().toString());
        // The page URL is kept before replying, so read later fetches the same page with the reply
        // in it.
        String page = shadowOf((WebView) topic.findViewById(R.id.news_detail_wv)).getLastLoadedUrl();

        // The surrounding spaces and the ampersand check the text's handling: the page must hold
        // the trimmed reply with & escaped as &amp;.
        reply(topic, " 恭喜 & 加油+1 ");
        Waits.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, topic.findViewById(R.id.news_detail_reply_layout).getVisibility());
        assertTrue(read(page).contains("恭喜 &amp; 加油+1"));
    }

    @Test
    public void repliesGoNowhereOnAClosedTopicOrWhenSignedOut() throws Exception {
        HomeActivityTest.signIn();
        duia.com.ssx.activity.main.HomeActivity ssx =
                Robolectric.buildActivity(duia.com.ssx.activity.main.HomeActivity.class).setup().get();
        GridView grid = (GridView) ssx.findViewById(R.id.gv_home);
        // Grid item 4 of the ssx home opens topic 43483, which takes no replies, so sending only
        // shows the paused toast.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        NewsDetailActivity closed = open(shadowOf(ssx).getNextStartedActivity());
        assertEquals(43483, closed.topicId);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.jump_qq_iv).getVisibility());
        reply(closed, "还能报名吗");
        assertEquals("此帖已暂停回复！", ShadowToast.getTextOfLatestToast());

        // Clearing is_login on the same preferences and opening topic 5002 again makes send start
        // the sign-in screen instead.
        duia.com.ssx.utils.PreferenceUtils.putBoolean(ssx, "is_login", false);
        Application app = RuntimeEnvironment.getApplication();
        KjbLauncher.openTopic(app, 5002, false);
        NewsDetailActivity signedOut = open(shadowOf(app).getNextStartedActivity());
        reply(signedOut, "你好");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Bytes are decoded once at the end, so a multi-byte character split across buffers stays
        // whole.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
