/*
 * Covers the home screen's subject handling against a local server started once for the class.
 * When no subject is chosen, the home finishes and starts the subject picker; the row picked there
 * is stored in QbankUserInfo and the home is started again. When a subject is set, the title is
 * filled from the server's subject list, and the popup list opened from the title switches both
 * the stored subject and the title.
 */
package com.evdanix.qbankbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Takes the first child of the activity's content frame, which is the view it set as content,
     * rather than looking the list up by an id.
     */
    private static ListView listOf(android.app.Activity a) {
        return (ListView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** With no subject yet the home sends the user to pick one; the pick opens the home on it. */
    @Test
    public void withoutASubjectTheUserPicksOne() throws Exception {
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        // With no subject chosen, the home finishes itself during setup and leaves the picker
        // intent as its next started activity.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        QBankHomeSelectSubjectActivity pick = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class, next).setup().get();
        ListView list = listOf(pick);
        // The adapter is filled only after the server answers, so the test polls until all three
        // subjects are present before clicking.
        Waits.until(() -> list.getAdapter().getCount() == 3);
        // Clicking position 1, the second subject, stores subject code 2; that row's subject is
        // checked by the next assertion.
        list.performItemClick(null, 1, 1);
        assertEquals(2, QbankUserInfo.getInstance().getSubjectCode());
        assertEquals(QBankHomeActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
    }

    /** The title names the current subject from the server's list; the drop-down switches it. */
    @Test
    public void theTitleFollowsTheSubjectPicked() throws Exception {
        // Subject 1 is stored with an empty name, so the title text can come only from the
        // server's list.
        QbankUserInfo.getInstance().setSubject(1, "");
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        TextView title = (TextView) home.findViewById(R.id.bar_title);
        Waits.until(() -> "会计基础".equals(title.getText().toString()));
        // Waiting for the rate text to end in % gates the title click on the home having shown its
        // loaded data.
        Waits.until(() -> ((TextView) home.findViewById(R.id.qbank_home_rate_tv)).getText().toString().endsWith("%"));
        title.performClick();
        ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 is the third row, so after the main looper runs its pending work, both the
        // title and the stored code must reflect subject 3.
        subjects.performItemClick(null, 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("会计电算化", title.getText().toString());
        assertEquals(3, QbankUserInfo.getInstance().getSubjectCode());
    }
}
