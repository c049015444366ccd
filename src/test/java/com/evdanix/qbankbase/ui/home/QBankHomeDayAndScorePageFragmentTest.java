/*
 * Checks the target-score flow on the home page. The score reads -- until a target is set. A click
 * while signed out only raises the sign-in toast; once a user id is stored in preferences, the
 * same click opens the target-score screen, and its input is submitted through a sibling button.
 * Pausing and resuming the home then shows the new score of 90.
 */
package com.evdanix.qbankbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import duia.com.ssx.Waits;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomeDayAndScorePageFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Reads the text of the view with this id on the home; a ClassCastException means the id is
     * not a TextView.
     */
    private static String text(QBankHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Signed out, setting a target asks to sign in; signed in, the score set shows on the home. */
    @Test
    public void aTargetScoreSetShowsOnTheHome() throws Exception {
        QbankUserInfo.getInstance().setSubject(2, "财经法规");
        ActivityController<QBankHomeActivity> c = Robolectric.buildActivity(QBankHomeActivity.class).setup();
        QBankHomeActivity home = c.get();
        // Polling for the % rate holds the asserts until the home has shown its loaded data.
        Waits.until(() -> text(home, R.id.qbank_home_rate_tv).endsWith("%"));
        assertEquals("--", text(home, R.id.qbank_home_page_score_num_tv));
        home.findViewById(R.id.qbank_home_page_set_target_score_ll).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Storing a User_id under this preference key is what makes the next click go on to the
        // target-score screen instead of the toast.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "7");
        home.findViewById(R.id.qbank_home_page_set_target_score_ll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The target screen is built from the intent the home started, so it receives whatever
        // extras the home attached.
        QBankHomeTargetScoreActivity set = Robolectric.buildActivity(QBankHomeTargetScoreActivity.class, next).setup().get();
        set.input.setText("90");
        ((android.view.ViewGroup) set.input.getParent()).getChildAt(1).performClick();
        Waits.until(set::isFinishing);
        // Pausing and resuming the controller runs the home's resume path; after that, the score
        // text is polled until it reads 90.
        c.pause().resume();
        Waits.until(() -> "90".equals(text(home, R.id.qbank_home_page_score_num_tv)));
    }
}
