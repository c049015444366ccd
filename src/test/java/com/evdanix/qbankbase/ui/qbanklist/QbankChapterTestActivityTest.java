/*
 * Walks from the home's chapter-practice entry into the chapter list, then into one chapter's
 * paper list, with subject 1 set and data served by the local server. Each list is a RecyclerView
 * that fills asynchronously, so the item count is polled before any row is read, and rows are read
 * only after a forced layout. The test ends by checking the label on the paper screen's back
 * control and that clicking it finishes the screen.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankChapterTestActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out, so the
     * list is measured and laid out at 480x800 before the row's name view is read.
     */
    private static String textAt(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.qbank_item_name_tv)).getText().toString();
    }

    /** Home's chapter practice lists the subject's chapters; a chapter lists its papers, and its back button goes back. */
    @Test
    public void homeChapterPracticeListsChaptersThenTheirPapers() throws Exception {
        QbankUserInfo.getInstance().setSubject(1, "会计基础");
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        home.findViewById(R.id.qbank_home_chapter_tv).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        QbankChapterTestActivity chapters = Robolectric.buildActivity(QbankChapterTestActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) chapters.findViewById(R.id.qbank_rc_chapter_test);
        // Two chapters are expected; row 1, the second chapter, is then checked by its title.
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二章 会计要素与会计等式", textAt(list, 1));
        // Clicking row 0 starts the level-2 screen, which is built from that intent so it gets the
        // chapter's extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lev2 = shadowOf(chapters).getNextStartedActivity();
        QbankChapterTestLev2Activity papers = Robolectric.buildActivity(QbankChapterTestLev2Activity.class, lev2).setup().get();
        RecyclerView grid = (RecyclerView) papers.findViewById(R.id.qbank_rc_chapter_test_lev2);
        // The paper list also loads from the server, so it is polled for two rows before row 1 is
        // read.
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("第二节 会计的职能与方法", textAt(grid, 1));
        // The title bar's back button says 返回 and goes back.
        android.view.ViewGroup back = papers.findViewById(R.id.action_bar_back);
        assertEquals("返回", ((TextView) back.getChildAt(0)).getText().toString());
        back.performClick();
        // isFinishing right after the click shows that the back control ended the screen itself
        // rather than starting another one.
        assertTrue(papers.isFinishing());
    }
}
