/*
 * Exercises the practice-list screens end to end against the local server: exam points, past
 * papers, the share dialog, the wrong-answer list, the collection and the mock-exam entry. Helpers
 * post answers straight to the server the way the answer screen sends them, open the next started
 * activity from its intent, read RecyclerView rows after a forced layout, and click rows in the
 * latest popup list. Activities opened through next are recorded in
 * QbankAnswerActivityTest.OPENED, and endScreens is called after each test. Subject 1 is set
 * before each test, and the tests that store answers or collections use their own user ids, 51 to
 * 54.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivityTest;
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;
import com.evdanix.qbankbase.ui.home.QBankHomePageFragment;
import com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import duia.com.ssx.Waits;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankPracticeListsTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @After
    public void end() {
        // Runs after every test, including failed ones, and passes the screens recorded in OPENED
        // to the answer test's endScreens.
        QbankAnswerActivityTest.endScreens();
    }

    @Before
    public void subject() {
        // Every test starts on subject 1; the mock-exam test overrides this with 0 to reach the
        // subject picker.
        QbankUserInfo.getInstance().setSubject(1, "会计基础");
    }

    /**
     * Calls SubjectListRequest.HOST plus the path. A non-null body enables output, which makes
     * HttpURLConnection send a POST with that JSON. The response is read one byte at a time and
     * decoded as UTF-8; an error status makes getInputStream throw, so the test fails there.
     */
    private static String get(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SubjectListRequest.HOST + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = in.read()) >= 0; ) {
            b.write(n);
        }
        return b.toString("UTF-8");
    }

    /** The user submits the paper with the answers given (title id : letters), as the answer screen sends it. */
    static void submit(String paperId, Map<Integer, String> answers) throws Exception {
        // The same u= parameter goes on both the load and the submit, so the answers are recorded
        // for the current user.
        String user = "u=" + QbankUserInfo.getUserId();
        // Loads paper k=paperId, walks titleGroups and then titles, and sets each title's
        // userAnswers to one {answer: letter} object per letter. For example, {21101: "AB"} gives
        // [{answer:"A"},{answer:"B"}] for title 21101 and an empty array for every other title.
        JsonObject paper = new JsonParser().parse(get("paper/load?c=2&k=" + paperId + "&" + user, null)).getAsJsonObject();
        for (JsonElement g : paper.getAsJsonArray("titleGroups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("titles")) {
                String letters = answers.get(t.getAsJsonObject().get("titleId").getAsInt());
                JsonArray given = new JsonArray();
                // A title missing from the map gets an empty array rather than being left without
                // userAnswers.
                for (char l : (letters == null ? "" : letters).toCharArray()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("answer", String.valueOf(l));
                    given.add(a);
                }
                t.getAsJsonObject().add("userAnswers", given);
            }
        }
        get("paper/submit?b=1&" + user, paper.toString());
    }

    /**
     * Takes the intent the given activity started last, asserts that it targets the expected
     * screen, then builds and sets up that screen. The controller is recorded in OPENED so the
     * after-test step can reach it. If nothing was started, the intent is null and getComponent
     * throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        QbankAnswerActivityTest.OPENED.add(opened);
        return opened.get();
    }

    /**
     * Forces the same measure and layout as the chapter test so the holder at the position exists;
     * rows outside the laid-out 480x800 area would still give null.
     */
    static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row in the most recent popup window's list, first waiting until the adapter has
     * more rows than the position. The row view comes from getView, so the item-click listener
     * receives a real view rather than null.
     */
    static void pick(int position) throws Exception {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Waits.until(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Home's exam points: by year, a level-2 card starts its paper, and once submitted opens its report. */
    @Test
    public void examPointsFilterByYearAndACardOpensItsPaperThenItsReport() throws Exception {
        // User 51 owns this test's submission, which is why the report key checked at the end
        // starts with u51.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "51");
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        home.findViewById(R.id.qbank_home_exam_point_tv).performClick();
        QbankExamPointActivity points = next(home, QbankExamPointActivity.class);
        RecyclerView list = (RecyclerView) points.findViewById(R.id.rc_examination_sit);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        // Before any choice, the year shows 2024 and the list holds one exam point.
        assertEquals("2024", ((TextView) points.findViewById(R.id.tv_choice_year)).getText().toString());
        assertEquals("会计概述", text(list, 0, R.id.qbank_item_name_tv));
        points.findViewById(R.id.rl_choic_year).performClick();
        // Year position 2 changes the listed point and position 1 brings the first one back, which
        // shows the list reloads on each pick.
        pick(2);
        Waits.until(() -> "会计要素".equals(text(list, 0, R.id.qbank_item_name_tv)));
        pick(1);
        Waits.until(() -> "会计概述".equals(text(list, 0, R.id.qbank_item_name_tv)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The controller is kept so the cards screen can be paused and resumed after the
        // server-side submit.
        org.robolectric.android.controller.ActivityController<QbankExamPontLev2Actvity> shown =
                Robolectric.buildActivity(QbankExamPontLev2Actvity.class, shadowOf(points).getNextStartedActivity()).setup();
        QbankExamPontLev2Actvity cards = shown.get();
        ViewPager pager = (ViewPager) cards.findViewById(R.id.qbank_vp_secondtesting);
        Waits.until(() -> pager.getAdapter().getCount() == 2);
        TextView start = (TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_test);
        assertEquals("会计的概念与目标", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_lv2_name)).getText().toString());
        assertEquals("开始练习", start.getText().toString());
        start.performClick();
        Intent paper = shadowOf(cards).getNextStartedActivity();
        assertEquals("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity", paper.getComponent().getClassName());
        // Before any submit, the card starts the answer screen with the paper id 211 as
        // QBANK_PRIMARY_KEY.
        assertEquals("211", paper.getStringExtra("QBANK_PRIMARY_KEY"));

        // Only title 21101 is answered, with B. After the resume, the same card reports 50% and
        // switches its button to the report label.
        submit("211", java.util.Collections.singletonMap(21101, "B"));
        shown.pause().resume();
        Waits.until(() -> "查看报告".equals(((TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_test)).getText().toString()));
        assertEquals("50%", ((TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_right_part)).getText().toString());
        pager.getChildAt(0).findViewById(R.id.qbank_tv_test).performClick();
        Intent report = shadowOf(cards).getNextStartedActivity();
        assertTrue(report.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
        // After the submit, the key passed on is a record key beginning with u51-211-, carrying
        // the user id and the paper id, and the intent is flagged as a report.
        assertTrue(report.getStringExtra("QBANK_PRIMARY_KEY").startsWith("u51-211-"));
    }

    /** The ssx "past papers" entry: real papers by year and city, a paper opens, the data explained. */
    @Test
    public void pastPapersFilterByYearAndCityAndOpenAPaper() throws Exception {
        // KjbLauncher starts the home from the application context; the home built from that
        // intent must in turn start the real-questions screen.
        KjbLauncher.openPastExams(RuntimeEnvironment.getApplication());
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QbankRealQuestionsActivity real = next(Robolectric.buildActivity(QBankHomeActivity.class, entry).setup().get(), QbankRealQuestionsActivity.class);
        RecyclerView grid = (RecyclerView) real.findViewById(R.id.qbank_rc_real_question);
        // Three papers are shown for the default filters. Year pick 2 narrows the list to two,
        // pick 0 restores three, and city pick 0 leaves two, with 北京 shown as the city.
        Waits.until(() -> grid.getAdapter().getItemCount() == 3);
        real.findViewById(R.id.rl_choic_year).performClick();
        pick(2);
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("2023年上海会计基础真题", text(grid, 1, R.id.qbank_item_name_tv));
        real.findViewById(R.id.rl_choic_year).performClick();
        pick(0);
        Waits.until(() -> grid.getAdapter().getItemCount() == 3);
        real.findViewById(R.id.rl_choic_city).performClick();
        pick(0);
        Waits.until(() -> "2024年北京会计基础真题".equals(text(grid, 1, R.id.qbank_item_name_tv)) && grid.getAdapter().getItemCount() == 2);
        assertEquals("北京", ((TextView) real.findViewById(R.id.tv_choice_city)).getText().toString());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent paper = shadowOf(real).getNextStartedActivity();
        // Past papers open the answer screen with QBANK_PAPER_SOURCE 4 and paper key 401.
        assertEquals(4, paper.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals("401", paper.getStringExtra("QBANK_PRIMARY_KEY"));
        real.findViewById(R.id.iv_bar_right).performClick();
        // Idling the main looper lets the dialog fragment's transaction commit before the fragment
        // is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.app.DialogFragment) real.getFragmentManager().findFragmentByTag("data_explan_dialog")).getDialog().isShowing());
    }

    /** The real papers' share dialog: the share hands the screen on as a picture; only a picked app marks it shared. */
    @Test
    public void shareRealDialogMarksSharedOnceAnAppIsPicked() throws Exception {
        com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivityTest.forgetFileProviderRoots();
        android.app.Application app = RuntimeEnvironment.getApplication();
        QbankRealQuestionsActivity real = Robolectric.buildActivity(QbankRealQuestionsActivity.class,
                QBankHomePageFragment.realPapers(app, 4)).setup().get();
        new com.evdanix.qbankbase.view.QbankShareRealDialog().show(real.getFragmentManager(), "share");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ((android.app.DialogFragment) real.getFragmentManager().findFragmentByTag("share")).getDialog();
        assertEquals("分享KJZC给好友，即可解锁历年真题", ((TextView) dialog.findViewById(R.id.qbank_tv_share_text)).getText().toString());
        dialog.findViewById(R.id.qbank_tv_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking share dismisses the dialog fragment, so its tag no longer resolves.
        assertTrue(real.getFragmentManager().findFragmentByTag("share") == null);
        Intent chooser = shadowOf(real).getNextStartedActivity();
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The shared flag lives in qbank-setting under whether_share followed by the sku code and
        // the subject code. It must still be false once the chooser has merely opened.
        String shared = "whether_share" + QbankUserInfo.getInstance().getSkuCode() + QbankUserInfo.getInstance().getSubjectCode();
        assertTrue(!com.evdanix.library.utils.SharedPrefUtils.getBoolean(app, "qbank-setting", shared, false));
        ((android.content.IntentSender) chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)).sendIntent(app, 0,
                new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.Share")), null, null);
        // Sending the chooser's result sender with EXTRA_CHOSEN_COMPONENT delivers the callback
        // for a picked app; once the looper runs, the flag turns true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(com.evdanix.library.utils.SharedPrefUtils.getBoolean(app, "qbank-setting", shared, false));
    }

    /** Questions answered wrong in graded papers show in the wrong-answer list; the filter narrows it; one marked learned leaves it. */
    @Test
    public void wrongAnswersListAndFilterAndALearnedOneLeaves() throws Exception {
        // User 52 submits paper 401 with two answers and paper 1101 with one, after which the
        // wrong-answer list shows two entries.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "52");
        // The first-show flag for the title's more icon is stored as false before the answer
        // screen opens.
        com.evdanix.library.utils.SharedPrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvMore", false);
        Map<Integer, String> answers = new java.util.HashMap<>();
        answers.put(40101, "C");
        answers.put(40102, "AB");
        submit("401", answers);
        submit("1101", java.util.Collections.singletonMap(110101, "B"));
        Intent entry = QBankHomePageFragment.realPapers(RuntimeEnvironment.getApplication(), 4);
        QbankRealQuestionsActivity real = Robolectric.buildActivity(QbankRealQuestionsActivity.class, entry).setup().get();
        real.findViewById(R.id.ll_error).performClick();
        QbankErrorListActivity errors = next(real, QbankErrorListActivity.class);
        RecyclerView list = (RecyclerView) errors.findViewById(R.id.qbank_rc_error_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("下列属于流动负债的是（  ）。", text(list, 0, R.id.qbank_item_name_tv));
        // The filter click is repeated inside the poll until a popup window exists, so the test
        // does not depend on when the filter becomes clickable.
        Waits.until(() -> {
            errors.findViewById(R.id.rl_right).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Filter position 4 narrows the list to one question, which is checked by its name.
        pick(4);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("企业的资金运动起点是（  ）。", text(list, 0, R.id.qbank_item_name_tv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        QbankAnswerActivity answer = next(errors, QbankAnswerActivity.class);
        // 1/1 shows that the answer screen opened on the single filtered question.
        Waits.until(() -> "1/1".equals(((TextView) answer.findViewById(R.id.qbank_answer_info_paper_index)).getText().toString()));
        View remove = answer.findViewById(R.id.qbank_title_iv_jiaojuan);
        assertEquals("移除", remove.getContentDescription().toString());
        remove.performClick();
        android.app.AlertDialog learned = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("学会了？是否移除出错题集", shadowOf(learned).getTitle().toString());
        // Confirming the positive button is the learned action; back then finishes the answer
        // screen.
        learned.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answer.onBackPressed();
        assertTrue(answer.isFinishing());
        // The last recorded controller, the answer screen, is paused, stopped and destroyed. The
        // list screen is then handed a cancelled result for that intent, after which its adapter
        // data must become empty.
        QbankAnswerActivityTest.OPENED.get(QbankAnswerActivityTest.OPENED.size() - 1).pause().stop().destroy();
        shadowOf(errors).receiveResult(answer.getIntent(), Activity.RESULT_CANCELED, null);
        Waits.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    /** Collected questions show in the collection; a withdrawn one can only be removed, and is. */
    @Test
    public void collectionListRemovesAWithdrawnQuestion() throws Exception {
        // User 53 collects two titles directly through title/collect before the home opens.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "53");
        get("title/collect?titleId=40103&type=1&u=53", null);
        get("title/collect?titleId=21101&type=1&u=53", null);
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        home.findViewById(R.id.qbank_home_collect_tv).performClick();
        QbankCollectListActivity collection = next(home, QbankCollectListActivity.class);
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.qbank_rc_collect_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 shows 已下架 in its number view; clicking it raises a dialog whose positive button
        // removes the row.
        assertEquals("已下架", text(list, 1, R.id.qbank_item_num_tv));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("会计的基本职能是（  ）。", text(list, 0, R.id.qbank_item_name_tv));
        // The server's own load with c=7 for user 53 confirms that one title remains, so the
        // removal reached the server and not just the list.
        assertTrue(get("paper/load?c=7&d=1&e=10&types=&u=53", null).contains("\"titleSum\":1"));
    }

    /** The ssx "mock exam" entry with no subject yet: the subject is picked first, then the predicted papers open. */
    @Test
    public void mockExamEntryPicksASubjectFirst() throws Exception {
        // Subject 0 leads the home started by the launcher to open the subject picker first.
        QbankUserInfo.getInstance().setSubject(0, "");
        KjbLauncher.openMockExam(RuntimeEnvironment.getApplication());
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        QBankHomeSelectSubjectActivity pick = next(home, QBankHomeSelectSubjectActivity.class);
        ListView subjects = (ListView) ((android.view.ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        Waits.until(() -> subjects.getAdapter().getCount() == 3);
        subjects.performItemClick(null, 0, 0);
        // Picking row 0 starts the home again, and this time it goes straight on to the
        // real-questions screen titled 内部押题卷.
        QbankRealQuestionsActivity inner = next(next(pick, QBankHomeActivity.class), QbankRealQuestionsActivity.class);
        assertEquals("内部押题卷", ((TextView) inner.findViewById(R.id.bar_title)).getText().toString());
        RecyclerView grid = (RecyclerView) inner.findViewById(R.id.qbank_rc_real_question);
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("2024年内部押题卷（一）", text(grid, 1, R.id.qbank_item_name_tv));
    }

    /** The wrong-answer list comes ten at a time; loading more adds the rest, then there is no more. */
    @Test
    public void wrongAnswersLoadMoreByPage() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "54");
        Map<Integer, String> wrong = new java.util.HashMap<>();
        // The same map of twelve titles, all answered D, is submitted for all seven papers; titles
        // a paper does not contain are left unanswered there.
        for (int id : new int[] {21101, 21102, 21201, 22101, 40101, 40102, 40103, 40201, 110101, 10101, 10102, 10103}) {
            wrong.put(id, "D");
        }
        for (String paper : new String[] {"211", "212", "221", "401", "402", "1101", "101"}) {
            submit(paper, wrong);
        }
        QbankErrorListActivity errors = Robolectric.buildActivity(QbankErrorListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) errors.findViewById(R.id.qbank_rc_error_list);
        // The first page holds ten entries, although twelve are stored for user 54.
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        QbankErrorListFragment fragment = (QbankErrorListFragment) errors.getSupportFragmentManager().findFragmentByTag("ERROR_LIST_FRAGMENT_TAG");
        // onLoadMore(null) is called directly on the fragment found by its tag. The first call
        // brings the count to 12; the second ends with the no-more toast, and the count stays at
        // 12.
        fragment.onLoadMore(null);
        Waits.until(() -> list.getAdapter().getItemCount() == 12);
        fragment.onLoadMore(null);
        Waits.until(() -> "没有更多了".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
