/*
 * Robolectric tests of the recite flow. Each test opens the recite list for points 414 and 415,
 * taps a row, and builds the page screen from the intent that tap recorded. Robolectric records
 * started activities rather than launching them, so every hop pairs a click with
 * getNextStartedActivity and buildActivity. The first test hides an entry's text and collects the
 * entry. The second marks an entry remembered and reopens it from the remembered list.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankReciteActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * RecyclerView has no view holders until it is measured and laid out, so the list first gets a
     * 480 by 800 layout. Without that, findViewHolderForAdapterPosition returns null and the click
     * throws. The position must be one of the rows that fit in that area.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static QbankRecitePageActivity page(Intent intent) throws Exception {
        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, intent).setup().get();
        // setup only runs the lifecycle. The test waits for the title body view because body()
        // would throw on a null view if the page's content is not in place yet.
        Waits.until(() -> page.findViewById(R.id.qbank_answer_title_body_tdv) != null);
        return page;
    }

    private static String body(QbankRecitePageActivity page) {
        return ((TextView) page.findViewById(R.id.qbank_answer_title_body_tdv)).getText().toString();
    }

    private static ActivityController<QbankReciteActivity> recite() throws Exception {
        ActivityController<QbankReciteActivity> c = Robolectric.buildActivity(QbankReciteActivity.class,
                new Intent().putExtra("QBANK_AI_POINT_IDS", "414,415")).setup();
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rc_recite_list);
        // Three rows are expected for the two point ids. The tests click positions 1 and 2, so
        // they depend on this count being reached before any click.
        Waits.until(() -> list.getAdapter().getItemCount() == 3);
        return c;
    }

    /** A point's entries are recited with their blanks hidden or shown; a collected entry counts on the list. */
    @Test
    public void anEntryIsRecitedAndCollected() throws Exception {
        ActivityController<QbankReciteActivity> c = recite();
        click((RecyclerView) c.get().findViewById(R.id.rc_recite_list), 1);
        QbankRecitePageActivity page = page(shadowOf(c.get()).getNextStartedActivity());
        // The part counter is expected to read as the first of two entries for the tapped row.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tv_part)).getText().toString());
        assertTrue(body(page).contains("负债"));
        // The recite button is expected to hide the text the body just showed, and the next
        // assertion checks that the text is gone.
        page.findViewById(R.id.tv_recite_btn_text).performClick();
        assertFalse(body(page).contains("负债"));
        page.findViewById(R.id.iv_collect).performClick();
        Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and resume cycle sends the list screen through onResume, where the test
        // expects its collected count to be reloaded. The wait then gives that reload time to
        // finish.
        c.pause().resume();
        Waits.until(() -> "1".equals(((TextView) c.get().findViewById(R.id.tv_collect_num)).getText().toString()));
    }

    /** An entry marked remembered is listed under its point on the remembered list and opens there. */
    @Test
    public void aRememberedEntryIsListedUnderItsPoint() throws Exception {
        ActivityController<QbankReciteActivity> c = recite();
        click((RecyclerView) c.get().findViewById(R.id.rc_recite_list), 2);
        QbankRecitePageActivity page = page(shadowOf(c.get()).getNextStartedActivity());
        page.findViewById(R.id.tv_recite_btn_text).performClick();
        page.findViewById(R.id.tv_rember_btn).performClick();
        // Marking an entry remembered asks for confirmation, and the positive button accepts it.
        // The wait then takes a white (0xFFFFFFFF) text colour on the button as the sign that the
        // mark took effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> ((TextView) page.findViewById(R.id.tv_rember_btn)).getCurrentTextColor() == 0xFFFFFFFF);
        c.get().findViewById(R.id.rl_recite_rember).performClick();
        // The remembered list is built from the intent the recite list recorded when its
        // remembered row was clicked.
        QbankReciteCollectActivity remembered = Robolectric.buildActivity(QbankReciteCollectActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) remembered.findViewById(R.id.rc_recitec_collect_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        click(list, 0);
        QbankRecitePageActivity again = page(shadowOf(remembered).getNextStartedActivity());
        Waits.until(() -> body(again).contains("所有者权益"));
        assertEquals("取消记牢", ((TextView) again.findViewById(R.id.tv_recite_btn_text)).getText().toString());
    }
}
