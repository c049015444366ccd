package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestLev2Activity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSelectExamModeActivity;
import com.evdanix.qbankbase.utils.AnswerCacheManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import duia.com.ssx.Waits;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Before
    public void user() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.putString(app, "User_id", String.valueOf(7000 + (int) (System.nanoTime() % 1000)));
        QbankUserInfo.getInstance().setSubject(1, "会计基础");
        for (String guide : new String[] {"Tika", "More"}) {
            SharedPrefUtils.putBoolean(app, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIv" + guide, false);
        }
    }

    /** A chapter's first paper, tapped in its chapter's list: the mode choice it opens. */
    private static QbankSelectExamModeActivity modeChoice() throws Exception {
        Intent lev2 = new Intent(RuntimeEnvironment.getApplication(), QbankChapterTestLev2Activity.class)
                .putExtra("fatherid", "11").putExtra("title", "第一章 总论");
        QbankChapterTestLev2Activity papers = Robolectric.buildActivity(QbankChapterTestLev2Activity.class, lev2).setup().get();
        RecyclerView grid = papers.findViewById(R.id.qbank_rc_chapter_test_lev2);
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(QbankSelectExamModeActivity.class, shadowOf(papers).getNextStartedActivity()).setup().get();
    }

    private static QbankAnswerActivity answer(Intent intent) throws Exception {
        QbankAnswerActivity a = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.qbank_answer_vp_title);
        Waits.until(() -> pager.getAdapter() != null);
        return a;
    }

    /** The page's view, once the pager shows it. */
    private static View page(QbankAnswerActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("QBANK_TITLE_INDEX", -1) == index && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static void pick(QbankAnswerActivity a, int index, int option) {
        ((android.view.ViewGroup) page(a, index).findViewById(R.id.qbank_answer_select_qsl)).getChildAt(option).performClick();
    }

    private static int cardColor(RecyclerView card, int i) {
        card.measure(0, 0);
        card.layout(0, 0, 480, 800);
        return ((ColorDrawable) card.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor();
    }

    /** Browse mode: answers show in the card (right green, wrong red); leaving saves, reopening resumes. */
    @Test
    public void browseAnswersShowInTheCardAndResume() throws Exception {
        QbankSelectExamModeActivity mode = modeChoice();
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        Intent open = shadowOf(mode).getNextStartedActivity();
        QbankAnswerActivity a = answer(open);
        assertEquals("第一节 会计的概念与目标", ((TextView) a.findViewById(R.id.qbank_answer_info_paper_name)).getText().toString());
        pick(a, 1, 1);
        pick(a, 3, 0);
        a.findViewById(R.id.qbank_title_iv_tika).performClick();
        QbankAnswerCardActivity cardScreen = Robolectric.buildActivity(QbankAnswerCardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView card = cardScreen.findViewById(R.id.qbank_rc_answer_card);
        assertEquals(5, card.getAdapter().getItemCount());
        assertEquals(0xFF4CAF50, cardColor(card, 0));
        assertEquals(0xFFE0E0E0, cardColor(card, 1));
        assertEquals(0xFFE85A4F, cardColor(card, 2));

        a.onBackPressed();
        Waits.until(a::isFinishing);
        QbankAnswerActivity again = answer(open);
        assertEquals("B", AnswerCacheManager.getInstance().getUserAnswer(10101).get(0).getAnswer());
        assertEquals("A", AnswerCacheManager.getInstance().getUserAnswer(10103).get(0).getAnswer());
        assertTrue(AnswerCacheManager.getInstance().getUserAnswer(10102).isEmpty());
        again.finish();
    }

    /**
     * Exam mode: the cover, then the answer screen counting down; a subjective question takes a
     * self-score within its maximum; submitting with questions left asks first; the server grades
     * the paper and the home's questions done and right rate follow.
     */
    @Test
    public void anExamIsSelfScoredSubmittedAndGraded() throws Exception {
        QbankSelectExamModeActivity mode = modeChoice();
        mode.findViewById(R.id.qbank_select_exam_mode_exam_tv).performClick();
        QbankStartExamActivity cover = Robolectric.buildActivity(QbankStartExamActivity.class, shadowOf(mode).getNextStartedActivity()).setup().get();
        TextView start = cover.findViewById(R.id.qbank_tv_start_exam);
        Waits.until(() -> start.getVisibility() == View.VISIBLE);
        assertEquals("一、客观题", ((TextView) cover.findViewById(R.id.qbank_tv_title_name)).getText().toString());
        start.performClick();
        QbankAnswerActivity a = answer(shadowOf(cover).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:29:57", ((TextView) a.findViewById(R.id.qbank_title_tv_time)).getText().toString());

        pick(a, 1, 1);
        View subjective = page(a, 6);
        subjective.findViewById(R.id.tv_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.evdanix.qbankbase.view.QbankGradeDialog grade = (com.evdanix.qbankbase.view.QbankGradeDialog)
                a.getSupportFragmentManager().findFragmentByTag("data_grade_dialog");
        grade.et_grade.setText("12");
        grade.tv_finish.performClick();
        assertTrue(grade.isAdded());
        grade.et_grade.setText("8");
        grade.tv_finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8分", ((TextView) subjective.findViewById(R.id.tv_grade)).getText().toString());

        a.findViewById(R.id.qbank_title_iv_jiaojuan).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还有试题未完成", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(a::isFinishing);
        Intent analysis = shadowOf(a).getNextStartedActivity();
        assertTrue(analysis.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
        answer(analysis);
        assertEquals(100, AnswerCacheManager.getInstance().getPaper().getPaperState());
        assertEquals(10.0, AnswerCacheManager.getInstance().getPaper().getUserScore(), 0);

        com.evdanix.qbankbase.ui.home.QBankHomeActivity home = Robolectric.buildActivity(
                com.evdanix.qbankbase.ui.home.QBankHomeActivity.class).setup().get();
        Waits.until(() -> "2".equals(((TextView) home.findViewById(R.id.qbank_home_done_tv)).getText().toString()));
        assertEquals("50%", ((TextView) home.findViewById(R.id.qbank_home_rate_tv)).getText().toString());
    }
}
