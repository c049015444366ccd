/*
 * Runs the question-bank flow from home through chapter list, paper list and mode choice to the
 * answer screen and its report, building each screen from the intent the previous one started. The
 * helpers are shared with the report tests: modeChoice walks to the mode screen, answer opens a
 * paper and records its controller in OPENED, page brings a question into the pager and finds its
 * fragment's view, and pick clicks an option on it. Each test runs as a new user on the same
 * subject, and the answer screens it opened are destroyed after it, since the server, the answer
 * cache and static state outlive one test. Results are read from views, from AnswerCacheManager
 * and from the home screen's server figures.
 */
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
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestLev2Activity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSelectExamModeActivity;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    /** Each test's own user (the server keeps every user's attempts for the whole run). */
    private static int users = 7000;

    @Before
    public void user() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the screens find the storage permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new id per test keeps attempts the server stored for earlier tests out of this one's
        // figures.
        PreferenceUtils.putString(app, "User_id", String.valueOf(++users));
        QbankUserInfo.getInstance().setSubject(1, "会计基础");
        // Each key is the prefix plus a suffix, for example QBANK_FIRST_SHOWmQbankTitleIvTika;
        // both first-show flags are set to false before any screen reads them.
        for (String guide : new String[] {"Tika", "More"}) {
            SharedPrefUtils.putBoolean(app, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIv" + guide, false);
        }
    }

    /**
     * Waits until the adapter holds exactly count items, then measures and lays the list out at
     * 480 by 800 so that view holders exist; before layout findViewHolderForAdapterPosition finds
     * none.
     */
    private static RecyclerView list(android.app.Activity a, int id, int count) throws Exception {
        RecyclerView list = a.findViewById(id);
        Waits.until(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** From the home's chapter practice, the first chapter's paper (0 first), tapped: the mode choice it opens. */
    public static QbankSelectExamModeActivity modeChoice(int paper) throws Exception {
        // The first chapter lists two papers.
        return modeChoice(0, paper, 2);
    }

    /** The same, of the chapter (0 first) that lists that many papers. */
    static QbankSelectExamModeActivity modeChoice(int chapter, int paper, int papersListed) throws Exception {
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        home.findViewById(R.id.qbank_home_chapter_tv).performClick();
        QbankChapterTestActivity chapters = Robolectric.buildActivity(QbankChapterTestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        list(chapters, R.id.qbank_rc_chapter_test, 2).findViewHolderForAdapterPosition(chapter).itemView.performClick();
        QbankChapterTestLev2Activity papers = Robolectric.buildActivity(QbankChapterTestLev2Activity.class,
                shadowOf(chapters).getNextStartedActivity()).setup().get();
        list(papers, R.id.qbank_rc_chapter_test_lev2, papersListed).findViewHolderForAdapterPosition(paper).itemView.performClick();
        return Robolectric.buildActivity(QbankSelectExamModeActivity.class, shadowOf(papers).getNextStartedActivity()).setup().get();
    }

    /** The screens the question bank's tests opened, ended after each test, so that none hears the next one's events. */
    public static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    @After
    public void end() {
        endScreens();
    }

    /**
     * Destroys each listed screen that is still alive, skipping any a test already destroyed, then
     * empties the list; it is static and public so the report tests can call it after their own
     * tests.
     */
    public static void endScreens() {
        for (org.robolectric.android.controller.ActivityController<?> screen : OPENED) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        OPENED.clear();
    }

    /**
     * Returns once the title pager has an adapter, since the paper's questions arrive after setup.
     */
    static QbankAnswerActivity answer(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<QbankAnswerActivity> screen = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup();
        OPENED.add(screen);
        QbankAnswerActivity a = screen.get();
        ViewPager pager = a.findViewById(R.id.qbank_answer_vp_title);
        Waits.until(() -> pager.getAdapter() != null);
        return a;
    }

    /** The page's view, once the pager shows it. */
    static View page(QbankAnswerActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(index, false);
        // Idling lets the pager create and attach the fragment for the new position.
        shadowOf(Looper.getMainLooper()).idle();
        // A page is matched by its QBANK_TITLE_INDEX argument, -1 standing for fragments without
        // one, and only once its view exists; if none matches, the test fails with an
        // AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("QBANK_TITLE_INDEX", -1) == index && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * option is the child index in the question's option layout, so 0 is A and 1 is B.
     */
    static void pick(QbankAnswerActivity a, int index, int option) {
        ((android.view.ViewGroup) page(a, index).findViewById(R.id.qbank_answer_select_qsl)).getChildAt(option).performClick();
    }

    /** Chapter two's paper (103, which the server lists) opens with its questions. */
    @Test
    public void chapterTwosPaperOpensWithItsQuestions() throws Exception {
        // The second chapter (position 1) lists a single paper, paper position 0.
        QbankSelectExamModeActivity mode = modeChoice(1, 0, 1);
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        QbankAnswerActivity a = answer(shadowOf(mode).getNextStartedActivity());
        assertEquals("第一节 会计要素", ((TextView) a.findViewById(R.id.qbank_answer_info_paper_name)).getText().toString());
        // Three questions are cached for paper 103.
        assertEquals(3, AnswerCacheManager.getInstance().getQuestions().size());
        assertEquals("A. 资产", ((TextView) ((android.view.ViewGroup) page(a, 0).findViewById(R.id.qbank_answer_select_qsl)).getChildAt(0)).getText().toString());
    }

    /**
     * Lays the card out before reading a holder, since holders only exist after layout.
     */
    private static int cardColor(RecyclerView card, int i) {
        card.measure(0, 0);
        card.layout(0, 0, 480, 800);
        return ((ColorDrawable) card.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor();
    }

    /** Browse mode: answers show in the card (right green, wrong red); leaving saves, reopening resumes. */
    @Test
    public void browseAnswersShowInTheCardAndResume() throws Exception {
        QbankSelectExamModeActivity mode = modeChoice(0);
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        Intent open = shadowOf(mode).getNextStartedActivity();
        // The intent is kept so the same paper can be reopened after leaving.
        QbankAnswerActivity a = answer(open);
        assertEquals("第一节 会计的概念与目标", ((TextView) a.findViewById(R.id.qbank_answer_info_paper_name)).getText().toString());
        // Page 1 gets B and page 3 gets A; these are stored under questions 10101 and 10103.
        pick(a, 1, 1);
        pick(a, 3, 0);
        a.findViewById(R.id.qbank_title_iv_tika).performClick();
        QbankAnswerCardActivity cardScreen = Robolectric.buildActivity(QbankAnswerCardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView card = cardScreen.findViewById(R.id.qbank_rc_answer_card);
        assertEquals(5, card.getAdapter().getItemCount());
        // Card position i matches page i + 1 here: page 1's right answer is green, page 2's
        // missing answer grey and page 3's wrong answer red.
        assertEquals(0xFF4CAF50, cardColor(card, 0));
        assertEquals(0xFFE0E0E0, cardColor(card, 1));
        assertEquals(0xFFE85A4F, cardColor(card, 2));

        // Leaving with back saves the picks before the screen finishes.
        a.onBackPressed();
        Waits.until(a::isFinishing);
        // Reopening from the same intent reloads the saved picks into AnswerCacheManager; question
        // 10102 was never answered, so its list stays empty.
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
        QbankSelectExamModeActivity mode = modeChoice(0);
        mode.findViewById(R.id.qbank_select_exam_mode_exam_tv).performClick();
        QbankStartExamActivity cover = Robolectric.buildActivity(QbankStartExamActivity.class, shadowOf(mode).getNextStartedActivity()).setup().get();
        TextView start = cover.findViewById(R.id.qbank_tv_start_exam);
        Waits.until(() -> start.getVisibility() == View.VISIBLE);
        assertEquals("一、客观题", ((TextView) cover.findViewById(R.id.qbank_tv_title_name)).getText().toString());
        start.performClick();
        QbankAnswerActivity a = answer(shadowOf(cover).getNextStartedActivity());
        // Advancing the main looper's clock by three seconds lets the 30-minute countdown reach
        // 00:29:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:29:57", ((TextView) a.findViewById(R.id.qbank_title_tv_time)).getText().toString());

        pick(a, 1, 1);
        // Page 6 holds the subjective question.
        View subjective = page(a, 6);
        subjective.findViewById(R.id.tv_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.evdanix.qbankbase.view.QbankGradeDialog grade = (com.evdanix.qbankbase.view.QbankGradeDialog)
                a.getSupportFragmentManager().findFragmentByTag("data_grade_dialog");
        grade.et_grade.setText("12");
        grade.tv_finish.performClick();
        // 12 is above the question's 10-point maximum, so finishing is refused and the dialog
        // stays added; 8 is then accepted.
        assertTrue(grade.isAdded());
        grade.et_grade.setText("8");
        grade.tv_finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8分", ((TextView) subjective.findViewById(R.id.tv_grade)).getText().toString());

        // Submitting with questions open raises this question first; its negative button goes on
        // with the submit.
        a.findViewById(R.id.qbank_title_iv_jiaojuan).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还有试题未完成", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(a::isFinishing);
        QbankAnswerReportActivity report = Robolectric.buildActivity(QbankAnswerReportActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        Waits.until(() -> report.findViewById(R.id.bottombtn).getVisibility() == View.VISIBLE);
        String rows = QbankAnswerReportActivityTest.rows(report);
        // The subjective question is reported as 8 of its 10 points.
        assertTrue(rows, rows.contains("1 / 1 / 5题") && rows.contains("第5题 答错  8/10分"));
        report.findViewById(R.id.toCheck).performClick();
        Intent analysis = shadowOf(report).getNextStartedActivity();
        // The analysis opens flagged as coming from the report.
        assertTrue(analysis.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
        answer(analysis);
        // State 100 marks the graded paper; its 10.0 points match 2 for the one right objective
        // answer plus the self-scored 8.
        assertEquals(100, AnswerCacheManager.getInstance().getPaper().getPaperState());
        assertEquals(10.0, AnswerCacheManager.getInstance().getPaper().getUserScore(), 0);

        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        // The home screen loads its figures from the server, so the test waits for the done count
        // of 2; one of the two right gives 50%.
        Waits.until(() -> "2".equals(((TextView) home.findViewById(R.id.qbank_home_done_tv)).getText().toString()));
        assertEquals("50%", ((TextView) home.findViewById(R.id.qbank_home_rate_tv)).getText().toString());
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals text exactly, or null
     * if no view matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In browse mode the analysis shows on asking; its voice plays and its video opens from the CC lookup. */
    @Test
    public void theAnalysisVoicePlaysAndItsVideoOpens() throws Exception {
        QbankSelectExamModeActivity mode = modeChoice(0);
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        QbankAnswerActivity a = answer(shadowOf(mode).getNextStartedActivity());
        View question = page(a, 1);
        question.findViewById(R.id.qbank_answer_watch_analyze_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, question.findViewById(R.id.qbank_answer_analyze_qav).getVisibility());
        // Registers the voice file with ShadowMediaPlayer as 3000 ms long; the shadow player needs
        // such an entry to prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.qbankbase.example/qbank/analyze-10101.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        withText(question, "▶ 语音解析").performClick();
        // One second on the clock lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AudioPlayer.getInstance().isPlaying("http://static.qbankbase.example/qbank/analyze-10101.wav"));
        // While playing, the button's label turns from ▶ to ❚❚.
        assertTrue(withText(question, "❚❚ 语音解析") != null);

        withText(question, "▶ 视频解析").performClick();
        // The video address comes from a lookup over the network, so the test waits until the
        // screen has started the player.
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals("http://union.bokecc.com/file/qbank/cc-10101.mp4", video.getStringExtra("onLineUrl"));
        QbankVideoActivity player = Robolectric.buildActivity(QbankVideoActivity.class, video).setup().get();
        org.robolectric.shadows.ShadowVideoView screen = shadowOf((android.widget.VideoView) player.findViewById(R.id.qbank_video_vv));
        assertEquals(video.getStringExtra("onLineUrl"), screen.getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, screen.getCurrentVideoState());
        // The address itself must answer over HTTP with 200 and video/mp4.
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(screen.getVideoURIString()).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("video/mp4", served.getContentType());
    }
}
