/*
 * Checks the report screens that a submitted paper opens, and where each report leads.
 * chapterPaper and aiPaper build launch intents, submit answers a paper through the answer tests'
 * helpers and returns the intent its submit started, and rows flattens a report's list into lines
 * the assertions search. Which report class opens depends on how the paper was launched: from a
 * chapter, from an AI class, as a mock contest, or as an AI paper with the Flutter online
 * parameter set on the server. Each test reuses QbankAnswerActivityTest's per-test user setup and
 * its screen cleanup.
 */
package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.onlineconfig.api.OnlineConfigBuilder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.launcher.QbankPaperLauncher;
import com.evdanix.qbankbase.ui.qbanklist.QbankReciteActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankSelectExamModeActivity;
import com.evdanix.qbankbase.utils.AnswerCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerReportActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @After
    public void end() {
        QbankAnswerActivityTest.endScreens();
    }

    @Before
    public void user() {
        // user() is an instance method, so a throwaway instance runs it.
        new QbankAnswerActivityTest().user();
    }

    /** The first paper of chapter one, opened to browse from its chapter's list. */
    private static Intent chapterPaper() throws Exception {
        // Paper position 0 of the first chapter, the paper that answer tests browse.
        QbankSelectExamModeActivity mode = QbankAnswerActivityTest.modeChoice(0);
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        return shadowOf(mode).getNextStartedActivity();
    }

    /** Answers the paper (page, option, page, option...), submits it; the screen the submit opens. */
    private static Intent submit(Intent paper, int... picks) throws Exception {
        QbankAnswerActivity a = QbankAnswerActivityTest.answer(paper);
        // picks are read in pairs of page and option; an odd count reads one past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < picks.length; i += 2) {
            QbankAnswerActivityTest.pick(a, picks[i], picks[i + 1]);
        }
        a.findViewById(R.id.qbank_title_iv_jiaojuan).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The AI class's paper 201 (knowledge points 414, 415), launched as the AI class does. */
    private static Intent aiPaper() {
        HashMap<String, Object> classInfo = new HashMap<>();
        classInfo.put("classId", 3);
        // Subject 14, paper 201, mode 1 and class 3 with points 414 and 415; the launch starts
        // from the application context, so its intent is read from the application's shadow.
        new QbankPaperLauncher(RuntimeEnvironment.getApplication(), 14).setPaperNumber("201").setMode(1)
                .setClassInfo(classInfo).setPointIds(new ArrayList<>(Arrays.asList(414, 415))).launch();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Appends each TextView's text and a newline, depth-first through every ViewGroup.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The report's rows, "name value" a line, once they are in. */
    static String rows(Activity report) throws Exception {
        RecyclerView list = (RecyclerView) report.findViewById(R.id.report_listview);
        Waits.until(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // The tall layout binds every row, not just the ones that would fit on a phone screen.
        list.layout(0, 0, 480, 10000);
        StringBuilder text = new StringBuilder();
        texts(list, text);
        // A line starting with two spaces joins the one before, then a newline between two
        // characters is replaced by a space unless the next line starts with 第; for example
        // "第3题\n答错\n  0/2分" becomes "第3题 答错  0/2分", while each 第 row keeps its own line.
        return text.toString().replace("\n  ", "  ").replaceAll("([^\\n])\\n([^\\n第])", "$1 $2");
    }

    /** Submitting opens the report with the server's figures; it leads to the analysis and to a new attempt. */
    @Test
    public void aSubmittedPaperIsReported() throws Exception {
        // Page 1 gets B (right) and page 3 gets A (wrong): one right answer worth 2 of 18 points,
        // and one of five questions.
        Intent open = submit(chapterPaper(), 1, 1, 3, 0);
        QbankAnswerReportActivity report = Robolectric.buildActivity(QbankAnswerReportActivity.class, open).setup().get();
        String rows = rows(report);
        assertTrue(rows, rows.contains("得分 2/18分") && rows.contains("正确率 20%") && rows.contains("1 / 1 / 5题"));
        assertTrue(rows, rows.contains("一、客观题 答对 1/4") && rows.contains("第3题 答错  0/2分") && rows.contains("第5题 未答  0/10分"));

        report.findViewById(R.id.toCheck).performClick();
        QbankAnswerActivity analysis = QbankAnswerActivityTest.answer(shadowOf(report).getNextStartedActivity());
        StringBuilder page = new StringBuilder();
        texts(QbankAnswerActivityTest.page(analysis, 3), page);
        // Page 3 of the analysis shows key B against the given A.
        assertTrue(page.toString(), page.toString().contains("正确答案：B    你的答案：A"));

        // Practising again finishes the report and starts the mode choice, from which a browse
        // attempt opens with state 0 and no answer kept for 10101.
        report.findViewById(R.id.lianxiAgain).performClick();
        assertTrue(report.isFinishing());
        QbankSelectExamModeActivity mode = Robolectric.buildActivity(QbankSelectExamModeActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        mode.findViewById(R.id.qbank_select_exam_mode_browse_tv).performClick();
        QbankAnswerActivityTest.answer(shadowOf(mode).getNextStartedActivity());
        assertEquals(0, AnswerCacheManager.getInstance().getPaper().getPaperState());
        assertTrue(AnswerCacheManager.getInstance().getUserAnswer(10101).isEmpty());
    }

    /** A multiple choice keeps what is ticked: A, C and D against the key AC are graded wrong. */
    @Test
    public void aMultipleChoiceIsGradedAsTicked() throws Exception {
        // Page 2 gets A, C and D, all three kept ticked, so against the key AC the question scores
        // 0 of 2.
        String rows = rows(Robolectric.buildActivity(QbankAnswerReportActivity.class, submit(chapterPaper(), 2, 0, 2, 2, 2, 3)).setup().get());
        assertTrue(rows, rows.contains("第2题 答错  0/2分"));
    }

    /**
     * Robolectric gives each test its own data folder, but the support FileProvider keeps the
     * folders it first resolved in a static cache; a share test starts with that cache empty.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, hence the reflection; clearing the map makes the next
        // share resolve roots under this test's data folder.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Share hands the report on as a picture. */
    @Test
    public void theReportIsSharedAsAPicture() throws Exception {
        forgetFileProviderRoots();
        Activity report = Robolectric.buildActivity(QbankAnswerReportActivity.class, submit(chapterPaper(), 1, 1)).setup().get();
        // rows waits for the report's list, so the share runs on a loaded report.
        rows(report);
        report.findViewById(R.id.share_report).performClick();
        // The started intent is a chooser; the send intent it wraps is in EXTRA_INTENT.
        Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The picked app reads it by a granted content: address (a file: one may not leave the app).
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("share_report_img.png", png.getLastPathSegment());
        // Reading one byte through the resolver shows the granted address points at a non-empty
        // file.
        assertTrue(report.getContentResolver().openInputStream(png).read() != -1);
    }

    /** An AI-class paper's report gives each knowledge point's questions right; a point opens its recite, "again" the paper. */
    @Test
    public void theAiReportsPointsOpenRecite() throws Exception {
        // Page 0 gets A and page 1 gets B on the AI paper.
        Intent open = submit(aiPaper(), 0, 0, 1, 1);
        // An AI-class launch makes the submit open the AI report rather than the chapter one.
        assertEquals(QbankAnswerReportAIActivity.class.getName(), open.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(QbankAnswerReportAIActivity.class, open).setup().get();
        String rows = rows(report);
        assertTrue(rows, rows.contains("会计要素（背诵） 答对 1/2") && rows.contains("会计科目（背诵） 答对 0/1"));
        RecyclerView list = (RecyclerView) report.findViewById(R.id.report_listview);
        // Row 1 is the second knowledge point, so the recite screen opens for point 415.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent recite = shadowOf(report).getNextStartedActivity();
        assertEquals(QbankReciteActivity.class.getName(), recite.getComponent().getClassName());
        assertEquals("415", recite.getStringExtra("QBANK_AI_POINT_IDS"));
        report.findViewById(R.id.lianxiAgain).performClick();
        // Practising again relaunches the same paper, 201, under QBANK_PRIMARY_KEY.
        assertEquals("201", shadowOf(report).getNextStartedActivity().getStringExtra("QBANK_PRIMARY_KEY"));
    }

    /** With the online parameter set on the server, the AI report opens in Flutter, whose page gets the report. */
    @Test
    public void theAiReportOpensInFlutterWithTheOnlineParameter() throws Exception {
        String key = "ONLINE_CONFIG_REPORT_PROBABILITY_FLUTTER";
        // The finally block resets the parameter to an empty value, so the later tests, sharing
        // the server, open the native report.
        LocalServer.setOnlineConfig(key, "1");
        try {
            OnlineConfigBuilder.getInstance().init(RuntimeEnvironment.getApplication());
            // Initialising fetches the online parameters asynchronously, so the test waits until
            // the client reads back "1".
            Waits.until(() -> "1".equals(OnlineConfigBuilder.getInstance().getConfig(RuntimeEnvironment.getApplication(), key)));
            Intent open = submit(aiPaper(), 0, 0);
            assertEquals(QbankAnswerReportAIFlutterActivity.class.getName(), open.getComponent().getClassName());
            Activity report = Robolectric.buildActivity(QbankAnswerReportAIFlutterActivity.class, open).setup().get();
            StringBuilder page = new StringBuilder();
            // The buffer is cleared on each try so text from an earlier pass can't satisfy the
            // check; it waits for the report JSON with one right answer and the AI homework title.
            Waits.until(() -> {
                page.setLength(0);
                texts(report.findViewById(R.id.qbank_report_flutter_view), page);
                return page.indexOf("\"rightNumber\":1") > 0 && page.indexOf("AI 课后作业") > 0;
            });
        } finally {
            LocalServer.setOnlineConfig(key, "");
        }
    }

    /** A mock contest's submitted paper opens its report, and the report its rank. */
    @Test
    public void aMockContestReportOpensTheRank() throws Exception {
        // Subject 9, paper 101, mode 1, contest 5, classify 7 and mock type 1; the launch starts
        // from the application, so its intent is read from there.
        new QbankPaperLauncher(RuntimeEnvironment.getApplication(), 9).setPaperNumber("101").setMode(1).setContestId(5)
                .setClassifyId("7").setMockType(1).launch();
        Intent open = submit(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1, 1);
        assertEquals(QbankAnswerReportExamGameActivity.class.getName(), open.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(QbankAnswerReportExamGameActivity.class, open).setup().get();
        assertTrue(rows(report).contains("得分 2/18分"));
        ((RecyclerView) report.findViewById(R.id.report_listview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent rank = shadowOf(report).getNextStartedActivity();
        assertEquals(QbankMockRankActivity.class.getName(), rank.getComponent().getClassName());
        // The rank page's address carries the contest id 5 and paper id 101 from the launch.
        assertTrue(rank.getStringExtra(QbankMockRankActivity.KEY_WEB_URL).contains("mock/rank?contestId=5&paperId=101"));
    }
}
