/*
 * Tests DActivity from the login module through a small Screen subclass. Screen wraps a TextView
 * in a ProgressFrameLayout with id 7 and hands that id to initLoadingView. The first test switches
 * between the loading states and expects the content to show only in SUCCESS. The second posts a
 * sticky EventBus string before any screen exists, then expects that string in the logs under the
 * tag "Screen".
 */
package duia.duiaapp.login.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import duia.duiaapp.login.core.view.ProgressFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class DActivityTest {

    /** A login-module screen built on DActivity, with a loading frame around its content. */
    public static class Screen extends DActivity {
        TextView content;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ProgressFrameLayout frame = new ProgressFrameLayout(this);
            // The frame needs this id because initLoadingView is given the same 7. It is called
            // after setContentView, so the frame is already in the layout by then.
            frame.setId(7);
            content = new TextView(this);
            frame.addView(content);
            setContentView(frame);
            initLoadingView(7);
        }
    }

    @Test
    public void loadingHidesTheContentUntilSuccess() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        // LOADING and EMPTY must both hide the content, and only SUCCESS brings it back.
        s.setLoadingLayoutState(DActivity.LOADING);
        assertEquals(View.GONE, s.content.getVisibility());
        s.setLoadingLayoutState(DActivity.EMPTY);
        assertEquals(View.GONE, s.content.getVisibility());
        s.setLoadingLayoutState(DActivity.SUCCESS);
        assertEquals(View.VISIBLE, s.content.getVisibility());
    }

    @Test
    public void aStickyMessagePostedBeforeTheScreenIsLogged() {
        // EventBus keeps a sticky event and delivers it to subscribers that register later, which
        // is how a message posted before the screen exists can still reach it.
        EventBus.getDefault().postSticky("relogin");
        Robolectric.buildActivity(Screen.class).setup().destroy();
        assertTrue(ShadowLog.getLogsForTag("Screen").stream().anyMatch(l -> "relogin".equals(l.msg)));
        // EventBus.getDefault() is process-wide, so the sticky "relogin" is removed here to keep
        // it from reaching screens in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
