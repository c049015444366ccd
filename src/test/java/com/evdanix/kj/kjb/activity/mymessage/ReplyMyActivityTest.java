/*
 * Robolectric tests of the replies-to-me screen. Signed in, it lists the user's replies, and the
 * clear button with its confirm dialog empties them on the server as well. Signed out, it starts
 * the forum home and finishes.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.activity.HomeActivity;
import com.evdanix.kj.kjb.activity.HomeActivityTest;
import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyMyActivityTest {

    /**
     * Runs once, before any test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void listsTheRepliesToTheUserAndClearsThem() throws Exception {
        HomeActivityTest.signIn();
        ReplyMyActivity activity = Robolectric.buildActivity(ReplyMyActivity.class).setup().get();
        assertEquals("回复我的", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.xlistView_xlv);
        // Both adapters are awaited; the count of 3 is taken from replyMyAdapter because the
        // list's adapter also counts the header row.
        Waits.until(() -> list.getAdapter() != null && activity.replyMyAdapter != null);
        assertEquals(3, activity.replyMyAdapter.getCount());
        ListAdapter adapter = list.getAdapter();
        // Row 0 is the list's refresh header.
        TextView content = (TextView) adapter.getView(1, null, list).findViewById(R.id.reply_my_content_tv);
        assertEquals("先把教材过一遍再刷题。", content.getText().toString());

        // The right bar button only asks; clearing starts with the dialog's positive button.
        activity.findViewById(R.id.bar_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count drops asynchronously, so it is awaited rather than asserted at once.
        Waits.until(() -> activity.replyMyAdapter.getCount() == 0);
        // The server dropped them too: the screen opened again lists none.
        ReplyMyActivity again = Robolectric.buildActivity(ReplyMyActivity.class).setup().get();
        Waits.until(() -> again.replyMyAdapter != null);
        assertEquals(0, again.replyMyAdapter.getCount());
    }

    @Test
    public void signedOutItOpensTheForumHomeAndCloses() {
        // No signIn here, so the screen starts with a signed-out user.
        ReplyMyActivity activity = Robolectric.buildActivity(ReplyMyActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
