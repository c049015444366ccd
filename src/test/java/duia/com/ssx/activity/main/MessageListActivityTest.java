/*
 * Seeds one stored notice, walks from the splash to the home screen, and taps the bar's right
 * control to reach the message list. It then checks that clearing asks a question in a popup
 * first, and that confirming empties both the shown list and the stored notices. The home screen
 * comes from the shared startApp helper in WelcomeActivityTest, and the notice has to be stored
 * before the app starts so the list picks it up.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.db.JPushMsgDao;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the server is already up when startApp opens the
        // first screen.
        LocalServer.start();
    }

    @Test
    public void clearAsksFirstThenEmptiesTheNotices() throws Exception {
        JPushMsgDao dao = new JPushMsgDao(RuntimeEnvironment.getApplication());
        // Stored before the app starts so the list built later already holds it; the 8 passed here
        // is the same value findData(8) queries at the end.
        dao.addMsg(7, 8, "考试报名通知", System.currentTimeMillis(), "");
        HomeActivity home = WelcomeActivityTest.startApp();
        home.findViewById(R.id.rl_right).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        ListView messages = (ListView) list.findViewById(R.id.lv_message);
        assertEquals(1, messages.getAdapter().getCount());
        // A positive height shows that setup laid the list out, not just that its adapter holds
        // the row.
        assertTrue(messages.getHeight() > 0);

        list.findViewById(R.id.tv_bar_right).performClick();
        assertTrue(list.popupWindow.isShowing());
        TextView question = (TextView) list.popupWindow.getContentView().findViewById(R.id.pop_title_tv);
        assertEquals("是否清空所有通知", question.getText().toString());
        // Confirming must close the popup and clear both the adapter and the database rows that
        // findData(8) returns.
        list.popupWindow.getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertFalse(list.popupWindow.isShowing());
        assertEquals(0, messages.getAdapter().getCount());
        assertEquals(0, dao.findData(8).size());
    }
}
