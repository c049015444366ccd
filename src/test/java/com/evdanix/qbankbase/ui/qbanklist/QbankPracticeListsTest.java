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

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    @Before
    public void subject() {
        QbankUserInfo.getInstance().setSubject(1, "会计基础");
    }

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
        String user = "u=" + QbankUserInfo.getUserId();
        JsonObject paper = new JsonParser().parse(get("paper/load?c=2&k=" + paperId + "&" + user, null)).getAsJsonObject();
        for (JsonElement g : paper.getAsJsonArray("titleGroups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("titles")) {
                String letters = answers.get(t.getAsJsonObject().get("titleId").getAsInt());
                JsonArray given = new JsonArray();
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

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void pick(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Home's exam points: by year, a level-2 card starts its paper, and once submitted opens its report. */
    @Test
    public void examPointsFilterByYearAndACardOpensItsPaperThenItsReport() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "51");
        QBankHomeActivity home = Robolectric.buildActivity(QBankHomeActivity.class).setup().get();
        home.findViewById(R.id.qbank_home_exam_point_tv).performClick();
        QbankExamPointActivity points = next(home, QbankExamPointActivity.class);
        RecyclerView list = (RecyclerView) points.findViewById(R.id.rc_examination_sit);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2024", ((TextView) points.findViewById(R.id.tv_choice_year)).getText().toString());
        assertEquals("会计概述", text(list, 0, R.id.qbank_item_name_tv));
        points.findViewById(R.id.rl_choic_year).performClick();
        pick(2);
        Waits.until(() -> "会计要素".equals(text(list, 0, R.id.qbank_item_name_tv)));
        pick(1);
        Waits.until(() -> "会计概述".equals(text(list, 0, R.id.qbank_item_name_tv)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        QbankExamPontLev2Actvity cards = next(points, QbankExamPontLev2Actvity.class);
        ViewPager pager = (ViewPager) cards.findViewById(R.id.qbank_vp_secondtesting);
        Waits.until(() -> pager.getAdapter().getCount() == 2);
        TextView start = (TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_test);
        assertEquals("会计的概念与目标", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_lv2_name)).getText().toString());
        assertEquals("开始练习", start.getText().toString());
        start.performClick();
        Intent paper = shadowOf(cards).getNextStartedActivity();
        assertEquals("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity", paper.getComponent().getClassName());
        assertEquals("211", paper.getStringExtra("QBANK_PRIMARY_KEY"));

        submit("211", java.util.Collections.singletonMap(21101, "B"));
        cards.onResume();
        Waits.until(() -> "查看报告".equals(((TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_test)).getText().toString()));
        assertEquals("50%", ((TextView) pager.getChildAt(0).findViewById(R.id.qbank_tv_right_part)).getText().toString());
        pager.getChildAt(0).findViewById(R.id.qbank_tv_test).performClick();
        Intent report = shadowOf(cards).getNextStartedActivity();
        assertTrue(report.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
        assertTrue(report.getStringExtra("QBANK_PRIMARY_KEY").startsWith("u51-211-"));
    }
}
