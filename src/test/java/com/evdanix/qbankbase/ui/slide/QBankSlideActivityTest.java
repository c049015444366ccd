/*
 * Robolectric tests of the side panel that the answer screen opens for its current question, run
 * through practice and exam flows on papers from the answer screen's shared test helpers. Each
 * test builds the answer screen from a mode-choice intent and moves its pager to the wanted page.
 * It then builds the panel from the intent the sideslip button recorded, pausing the answer screen
 * by hand as a real launch would. Answers given in the panel are checked through
 * AnswerCacheManager's shared paper and questions, the answer card's colours, or the report and
 * analysis screens that submitting starts. Every screen built is kept in opened and destroyed
 * after each test.
 */
package com.evdanix.qbankbase.ui.slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivityTest;
import com.evdanix.qbankbase.ui.answer.QbankAnswerCardActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbase.ui.answer.QbankStartExamActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSelectExamModeActivity;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.view.QBankNavigationTabStrip;
import com.evdanix.qbankbase.view.QbankGradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankSlideActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** A new user, as the answer screen's tests have it, who has seen the side panel's guides. */
    @Before
    public void user() {
        // The answer screen's per-test setup is reused so that both test classes start from the
        // same user state. Writing false under each first-show key in the qbank-setting
        // preferences is how these tests mark the panel's guides as already seen.
        new QbankAnswerActivityTest().user();
        for (String guide : new String[] {"QBANK_FIRST_SHOWmQbankAnswerIvSideslip", "QBANK_FIRST_SHOW_SLIDE_PINGJIA"}) {
            SharedPrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "qbank-setting", guide, false);
        }
    }

    /** Chapter 1's second paper (with the composite question), from the home: the screen its mode choice opens. */
    private static Intent chooseMode(int modeButton) throws Exception {
        // modeChoice(1) gives the mode-choice screen for the second paper. The chosen button's
        // click is only recorded as the next started intent, and that intent is returned.
        QbankSelectExamModeActivity mode = QbankAnswerActivityTest.modeChoice(1);
        mode.findViewById(modeButton).performClick();
        return shadowOf(mode).getNextStartedActivity();
    }

    /** The paper in practice, on its composite question. */
    private QbankAnswerActivity composite() throws Exception {
        return answerAt3(chooseMode(R.id.qbank_select_exam_mode_browse_tv));
    }

    /**
     * Controller of the answer screen built most recently. panel() pauses it, so answerAt must set
     * it before panel is called.
     */
    private ActivityController<QbankAnswerActivity> answerScreen;
    /** The screens a test opened, ended after it so that none of them hears the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void endScreens() {
        // Screens are destroyed in the order they were opened. The answer-screen test class's own
        // cleanup then runs for the screens it opened through modeChoice.
        for (ActivityController<?> screen : opened) {
            screen.destroy();
        }
        QbankAnswerActivityTest.endScreens();
    }

    /** The answer screen, on its page 3, the composite question. */
    private QbankAnswerActivity answerAt3(Intent intent) throws Exception {
        return answerAt(intent, 3);
    }

    private QbankAnswerActivity answerAt(Intent intent, int page) throws Exception {
        answerScreen = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup();
        opened.add(answerScreen);
        QbankAnswerActivity a = answerScreen.get();
        ViewPager pager = a.findViewById(R.id.qbank_answer_vp_title);
        // The pager's adapter is checked before moving pages, because setCurrentItem on a pager
        // without an adapter has no page to go to.
        Waits.until(() -> pager.getAdapter() != null);
        // Passing false jumps straight to the page. Idling the main looper then runs the posted
        // page-change work, so the page is in place before the screen is returned.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The side panel the answer screen opens; the answer screen pauses under it. */
    private QBankSlideActivity panel(QbankAnswerActivity a) {
        // The click only records the panel's intent. The answer screen is paused by hand to match
        // a real launch, and the panel is built from that intent and made visible so its views are
        // attached.
        a.findViewById(R.id.qbank_answer_iv_sideslip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerScreen.pause();
        ActivityController<QBankSlideActivity> panel = Robolectric.buildActivity(QBankSlideActivity.class, shadowOf(a).getNextStartedActivity());
        opened.add(panel);
        QBankSlideActivity s = panel.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    private static ExpandableListView subQuestions(QBankSlideActivity s) {
        ExpandableListView list = s.findViewById(R.id.qbank_slide_material_elv);
        // The list gets an exact 480 by 3000 size so that every sub-question header, and each
        // opened answer row, is laid out as a child. getChildAt only returns rows that have been
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** Taps the sub-question's header and gives back its answer row. */
    private static View open(ExpandableListView list, int group) {
        // The group's flat position also counts the expanded children of earlier groups. For
        // example, once group 1 is open, group 2 sits at a flat index above 2. Subtracting
        // getFirstVisiblePosition turns that flat index into a child index.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
        // Expanding a group changes the rows, so the list is laid out again and the flat position
        // is worked out afresh. The answer row is the one directly below the header, at flat + 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        return list.getChildAt(flat + 1 - list.getFirstVisiblePosition());
    }

    /**
     * Takes either the EditText itself or a container whose first child is the EditText, so one
     * helper serves both the journal-lines field and the short-answer view.
     */
    private static void type(View box, String text) {
        ((EditText) (box instanceof EditText ? box : ((ViewGroup) box).getChildAt(0))).setText(text);
    }

    /** The panel's analysis page, once its tab is open. */
    private static View analysis(QBankSlideActivity s) {
        ((ViewPager) s.findViewById(R.id.qbank_slide_vp)).setCurrentItem(1, false);
        // Idling lets the pager create page 1, the analysis tab. Its fragment is then found by
        // type among the attached fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof QbankSlideAnalyzeFragment) {
                return f.getView();
            }
        }
        // Fails the test with a message when no QbankSlideAnalyzeFragment is attached, rather than
        // returning a null view.
        throw new AssertionError("no analysis page");
    }

    /**
     * Practice: the composite's panel lists its sub-questions; a choice, journal entries and a short
     * answer given there are kept, and the answer card counts them.
     */
    @Test
    public void panelListsSubQuestionsAndKeepsTheirAnswers() throws Exception {
        QbankAnswerActivity a = composite();
        QBankSlideActivity s = panel(a);
        ExpandableListView list = subQuestions(s);
        // The composite has three sub-questions, and the first header's text is expected to name
        // the first one's number and question type.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("2、单选题", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_material_answer_header_tv)).getText().toString());
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.qbank_material_answer_select_qsl)).getChildAt(1).performClick();
        // The tap just above chose the second option of the first sub-question. Here the second
        // sub-question gets two journal-entry lines, and the third gets a short answer.
        type(open(list, 1).findViewById(R.id.qbank_fenlu_lines_et), "借：银行存款 500000\n贷：实收资本 500000");
        type(open(list, 2).findViewById(R.id.qbank_material_answer_jianda_jdv), "投资者实际投入企业的资本");
        // The return button closes the panel. The answers must already be in the shared cache by
        // then, because the next check reads them from there.
        s.findViewById(R.id.qbank_slide_return_iv).performClick();
        assertTrue(s.isFinishing());

        Title entries = AnswerCacheManager.getInstance().getQuestions().get(2);
        // The cached Title holds the journal entries typed in the panel, and the second line of
        // its first entry must be the credit line typed above.
        assertEquals("贷：实收资本 500000", entries.getUserFenluAnswers().get(0).getLines().get(1).getAnswer());
        a.findViewById(R.id.qbank_title_iv_tika).performClick();
        QbankAnswerCardActivity cardScreen = Robolectric.buildActivity(QbankAnswerCardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView card = cardScreen.findViewById(R.id.qbank_rc_answer_card);
        // The card is laid out the same way as the recite list so that its first four view holders
        // exist. The test reads each row's ColorDrawable colour as an ARGB int and compares all
        // four against the expected array.
        card.measure(0, 0);
        card.layout(0, 0, 480, 800);
        int[] colors = new int[4];
        for (int i = 0; i < 4; i++) {
            colors[i] = ((ColorDrawable) card.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor();
        }
        assertArrayEquals(new int[] {0xFFE0E0E0, 0xFF4CAF50, 0xFF2BA5E8, 0xFF2BA5E8}, colors);
    }

    /** An exam's composite question, from the cover to its page. */
    private QbankAnswerActivity examComposite() throws Exception {
        // The exam path goes through the start-exam cover. The test waits for its start text to
        // become VISIBLE, and the click's recorded intent then opens the answer screen.
        QbankStartExamActivity cover = Robolectric.buildActivity(QbankStartExamActivity.class,
                chooseMode(R.id.qbank_select_exam_mode_exam_tv)).setup().get();
        TextView start = cover.findViewById(R.id.qbank_tv_start_exam);
        Waits.until(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        return answerAt3(shadowOf(cover).getNextStartedActivity());
    }

    /** The analysis of the submitted paper, which its report (opened after grading) opens. */
    private QbankAnswerActivity submitted(QbankAnswerActivity a) throws Exception {
        // Submitting finishes the answer screen and records the report's intent. The report's
        // bottom buttons are waited for before toCheck is clicked, and toCheck opens the answer
        // screen at page 3 again.
        Waits.until(a::isFinishing);
        ActivityController<QbankAnswerReportActivity> report = Robolectric.buildActivity(QbankAnswerReportActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        opened.add(report);
        Waits.until(() -> report.get().findViewById(R.id.bottombtn).getVisibility() == View.VISIBLE);
        report.get().findViewById(R.id.toCheck).performClick();
        return answerAt3(shadowOf(report.get()).getNextStartedActivity());
    }

    /**
     * Exam: a short-answer sub-question takes a self-score, which opens the analysis tab; the
     * panel's submit hands the paper in, whose panel then shows the analysis with nothing to submit.
     */
    @Test
    public void examSubQuestionSelfScoredThenSubmittedFromThePanel() throws Exception {
        QbankAnswerActivity a = examComposite();
        QBankSlideActivity s = panel(a);
        QBankNavigationTabStrip tabs = s.findViewById(R.id.qbank_slide_tab_nts);
        // Before any self-score, the second tab's title is empty. After grading, the test expects
        // that title to change.
        assertEquals("", tabs.getTitles()[1]);
        View shortAnswer = open(subQuestions(s), 2);
        shortAnswer.findViewById(R.id.tv_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grade dialog is found by its fragment tag, and its fields are set directly. A score
        // of 3 is expected to be accepted and shown on the sub-question's grade button.
        QbankGradeDialog grade = (QbankGradeDialog) s.getSupportFragmentManager().findFragmentByTag("data_grade_dialog");
        grade.et_grade.setText("3");
        grade.tv_finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3分", ((TextView) shortAnswer.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("解题思路", tabs.getTitles()[1]);

        // The panel's submit button closes the panel at once. After idling, a dialog appears, and
        // in this flow its negative button is the one that hands the paper in.
        s.findViewById(R.id.qbank_slide_jiaojuan_iv).performClick();
        assertTrue(s.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        QBankSlideActivity review = panel(submitted(a));
        // The paper's score equals the self-score of 3 given above. The review panel's second tab
        // now has its analysis title, and its submit button is GONE.
        assertEquals(3.0, AnswerCacheManager.getInstance().getPaper().getUserScore(), 0);
        assertEquals("解析", ((QBankNavigationTabStrip) review.findViewById(R.id.qbank_slide_tab_nts)).getTitles()[1]);
        assertEquals(View.GONE, review.findViewById(R.id.qbank_slide_jiaojuan_iv).getVisibility());
    }

    /** Exam: time running out while the panel is open asks for the paper, which is then handed in. */
    @Test
    public void timeUpInThePanelSubmitsTheExam() throws Exception {
        QbankAnswerActivity a = examComposite();
        QBankSlideActivity s = panel(a);
        ((ViewGroup) subQuestions(s).getChildAt(1).findViewById(R.id.qbank_material_answer_select_qsl)).getChildAt(1).performClick();
        // Idling the main looper through 31 minutes of simulated time runs the messages delayed
        // within that span, so the exam's countdown ends while the panel is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        AlertDialog timeUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("考试结束时间已到，请交卷！", shadowOf(timeUp).getTitle().toString());
        timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        submitted(a);
        // The positive button leads on to the report through submitted(). With only the single
        // choice answered, the paper state is expected to be 100 and the score 2.0.
        assertEquals(100, AnswerCacheManager.getInstance().getPaper().getPaperState());
        assertEquals(2.0, AnswerCacheManager.getInstance().getPaper().getUserScore(), 0);
    }

    /** The analysis tab of an answered short answer: its analysis, its voice playing, its video opening, its hint. */
    @Test
    public void analysisTabPlaysVoiceOpensVideoAndShowsHint() throws Exception {
        String voiceUrl = "http://static.qbankbase.example/qbank/analyze-1020203.wav";
        // ShadowMediaPlayer only prepares a data source that has media info registered for it.
        // This registers a 20000 ms duration and no preparation delay for the voice URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceUrl), new ShadowMediaPlayer.MediaInfo(20000, 0));
        QbankAnswerActivity a = composite();
        QBankSlideActivity s = panel(a);
        View shortAnswer = open(subQuestions(s), 2);
        type(shortAnswer.findViewById(R.id.qbank_material_answer_jianda_jdv), "投资者实际投入企业的资本");
        shortAnswer.findViewById(R.id.tv_grasp).performClick();
        View page = analysis(s);
        assertTrue(text(page, "解析：").startsWith("解析：答出"));
        assertTrue(text(page, "正确答案：").endsWith("你的答案：投资者实际投入企业的资本"));

        // Rows are found through row() by their leading text. The voice row is expected to start
        // AudioPlayer on the registered URL.
        row(page, "▶ 语音解析").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.getInstance().isPlaying(voiceUrl));
        row(page, "▶ 视频解析").performClick();
        // The video row's start may not be recorded straight away, so the test waits for it with
        // peek, which leaves the intent in place for getNextStartedActivity to read its onLineUrl
        // extra.
        Waits.until(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("onLineUrl").contains("cc-1020203"));
        row(page, "解析  ⓘ提示").performClick();
        // The hint row is expected to show a popup window, which is looked up through the
        // application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Practice: the panel of a question that is not composite opens on its analysis, past an empty page. */
    @Test
    public void panelOfASingleQuestionOpensOnItsAnalysis() throws Exception {
        QbankSelectExamModeActivity mode = QbankAnswerActivityTest.modeChoice(0);
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        // Chapter 0's first paper at page 6 holds a question that is not composite. Its panel is
        // expected to start on pager item 1, skipping the empty page 0.
        QBankSlideActivity s = panel(answerAt(shadowOf(mode).getNextStartedActivity(), 6));
        assertEquals(1, ((ViewPager) s.findViewById(R.id.qbank_slide_vp)).getCurrentItem());
        assertEquals("解题思路", ((QBankNavigationTabStrip) s.findViewById(R.id.qbank_slide_tab_nts)).getTitles()[1]);
        assertTrue(text(analysis(s), "解析：").startsWith("解析：答出提供决策有用信息"));
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text starts with prefix.
     * Returns null when no view matches.
     */
    private static TextView row(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = row(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, String prefix) {
        // Throws NullPointerException when no row has the prefix, which fails the calling test.
        return row(root, prefix).getText().toString();
    }
}
