/*
 * Exercises the older question-bank answer screen against the local server: papers are opened by
 * id, options are picked inside each title's fragment, and the answer card, collect button and
 * submit confirm pop-up are clicked as a user would. The screen's frags map, keyed by title id, is
 * the handle the helpers wait on, because a title's fragment and view exist only once its page has
 * been built. Grading is checked through the wrong-title table in the local database and through
 * the report screen that a submit starts. One test removes the active network before submitting so
 * that the paper is graded on the device.
 */
package com.evdanix.qbank.question_bank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.ReportDrawableRes;
import com.evdanix.qbank.question_bank.ReportIdRes;
import com.evdanix.qbank.question_bank.bean.UserTitleWrong;
import com.evdanix.qbank.question_bank.db.DB;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankAnswerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Opens paper 101, which the device doesn't hold yet: it comes from the server. */
    private static QBankAnswerActivity open() throws Exception {
        return open(101, 1001);
    }

    /**
     * Returns only when the first title's fragment has a view, so callers can click into it at
     * once; an id that is not the paper's first title leaves the wait unsatisfied.
     */
    private static QBankAnswerActivity open(int paperId, int firstTitleId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QBankAnswerActivity.class).putExtra("paper_id", paperId);
        QBankAnswerActivity a = Robolectric.buildActivity(QBankAnswerActivity.class, i).setup().get();
        Waits.until(() -> a.frags.get(firstTitleId) != null && a.frags.get(firstTitleId).getView() != null);
        return a;
    }

    /**
     * option is the zero-based child index among the title's option boxes, so 1 ticks the second
     * option, B.
     */
    private static void choose(QBankAnswerActivity a, int titleId, int option) {
        LinearLayout items = (LinearLayout) a.frags.get(titleId).getView().findViewById(ReportIdRes.qbank_fragment_items);
        ((CheckBox) items.getChildAt(option)).performClick();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the caller's next assertion
        // already sees its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aPaperFromTheServerOpensOnItsFirstTitle() throws Exception {
        QBankAnswerActivity a = open();
        assertEquals("会计基础 第一章 练习", ((TextView) a.findViewById(ReportIdRes.qbank_answer_bar_title)).getText().toString());
        // The bar shows the current title over the paper's four titles; moving to the next title
        // turns 1/4 into 2/4.
        assertEquals("1/4", a.barRight.getText().toString());
        TextView title = (TextView) a.frags.get(1001).getView().findViewById(ReportIdRes.qbank_fragment_title);
        assertEquals("1. 会计的基本职能是？", title.getText().toString());
        click(a.getWindow().getDecorView(), ReportIdRes.qbank_answer_next_layout);
        assertEquals(1, a.answerVp.getCurrentItem());
        assertEquals("2/4", a.barRight.getText().toString());
    }

    @Test
    public void collectingTogglesTheTitle() throws Exception {
        QBankAnswerActivity a = open();
        ImageView icon = (ImageView) a.findViewById(ReportIdRes.qbank_answer_callect_im);
        // The first click collects the title and shows the _v1 icon; the second click uncollects
        // it, restoring _v2 and raising the cancel toast.
        click(a.getWindow().getDecorView(), ReportIdRes.qbank_answer_callect_layout);
        assertEquals(ReportDrawableRes.qbank_answer_callect_v1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(a.getWindow().getDecorView(), ReportIdRes.qbank_answer_callect_layout);
        assertEquals(ReportDrawableRes.qbank_answer_callect_v2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** One right, one wrong, two left open: 25%, the wrong one recorded, the report from the server's copy. */
    @Test
    public void aSubmittedPaperIsGradedAndReported() throws Exception {
        QBankAnswerActivity a = open();
        // Option 1 is the right answer on title 1001 and, as the report later shows, the wrong one
        // (B against A) on title 1002.
        choose(a, 1001, 1);
        click(a.getWindow().getDecorView(), ReportIdRes.qbank_answer_next_layout);
        // The next title's fragment only gets a view after the pager has moved, so the pick waits
        // for it.
        Waits.until(() -> a.frags.get(1002) != null && a.frags.get(1002).getView() != null);
        choose(a, 1002, 1);
        click(a.getWindow().getDecorView(), ReportIdRes.qbank_answer_card_layout);
        View card = a.answerCardPop.getContentView();
        ListView list = (ListView) card.findViewById(ReportIdRes.qbank_answer_card_single_sele_gv);
        // The card lists all four titles, answered or not.
        assertEquals(4, list.getAdapter().getCount());
        click(card, ReportIdRes.qbank_answer_card_submit_iv);
        // Submitting from the card only raises a confirm pop-up; its confirm button is what sends
        // the paper.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ReportIdRes.pop_confirm_tv);
        // The screen finishes once the submit is done, so finishing is the signal to read the
        // results.
        Waits.until(a::isFinishing);

        List<UserTitleWrong> wrong = DB.getDB(a).findAll(Selector.from(UserTitleWrong.class));
        // Only title 1002 is recorded as wrong; the titles left open, 1003 and 1004, are not.
        assertEquals(1, wrong.size());
        assertEquals(1002, wrong.get(0).getTitleId());
        Intent next = shadowOf(a).getNextStartedActivity();
        AnswerReportActivity r = Robolectric.buildActivity(AnswerReportActivity.class, next).setup().get();
        Waits.until(() -> r.findViewById(ReportIdRes.progressBarRef).getVisibility() == View.GONE);
        // One right title out of four gives 25%.
        assertEquals("25%", ((TextView) r.findViewById(ReportIdRes.banfenbi)).getText().toString());
        // This narrows the report's title list to the wrongly answered ones, here only 1002.
        click(r.getWindow().getDecorView(), ReportIdRes.wrong_jx);
        ListView titles = (ListView) r.findViewById(ReportIdRes.titles);
        assertEquals(1, titles.getAdapter().getCount());
        TextView row = (TextView) titles.getAdapter().getView(0, null, titles);
        assertTrue(row.getText().toString(), row.getText().toString().contains("你的答案：B  正确答案：A"));
    }

    /** A scored paper (type 3) of 1 point shows its raw score, and full marks as a pass. */
    @Test
    public void aScoredPapersFullMarksPassWhateverItsTotal() throws Exception {
        // Paper 104 starts on title 1041.
        QBankAnswerActivity a = open(104, 1041);
        choose(a, 1041, 1);
        // Opens the submit pop-up directly instead of going through the answer card.
        a.openSubmitAnswerPop();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ReportIdRes.pop_confirm_tv);
        Waits.until(a::isFinishing);
        AnswerReportActivity r = Robolectric.buildActivity(AnswerReportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Waits.until(() -> r.findViewById(ReportIdRes.progressBarRef).getVisibility() == View.GONE);
        // For this scored paper the figure is the raw score, 1, not a percentage.
        assertEquals("1", ((TextView) r.findViewById(ReportIdRes.banfenbi)).getText().toString());
        // Full marks picks this message even though the whole paper is worth a single point.
        assertEquals("你嘴角三十度的微笑，百度搜索不到", ((TextView) r.findViewById(ReportIdRes.tishiyu)).getText().toString());
    }

    /** Offline, a paper is graded on the device and its report opens at once: a multiple choice needs all its letters. */
    @Test
    public void offlineTheReportOpensFromTheLocalGrading() throws Exception {
        QBankAnswerActivity a = open();
        // Index 2 is the third title, 1003, whose fragment exists only after the pager reaches it.
        a.answerVp.setCurrentItem(2);
        Waits.until(() -> a.frags.get(1003) != null && a.frags.get(1003).getView() != null);
        choose(a, 1003, 0);
        // Ticks A and then C on title 1003; with no other title answered, the 25% below means this
        // pair is its full key.
        choose(a, 1003, 2);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the screen sees no connection and grades the paper itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.openSubmitAnswerPop();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ReportIdRes.pop_confirm_tv);
        // No wait is needed: the local grading finishes within the confirm click, unlike the
        // server path.
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        AnswerReportActivity r = Robolectric.buildActivity(AnswerReportActivity.class, next).setup().get();
        Waits.until(() -> r.findViewById(ReportIdRes.progressBarRef).getVisibility() == View.GONE);
        assertEquals("25%", ((TextView) r.findViewById(ReportIdRes.banfenbi)).getText().toString());
    }
}
