package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.answer.viewmodel.AnswerViewModel;
import com.evdanix.qbankbase.utils.AnswerCacheManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import duia.com.ssx.Waits;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerReportActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Submits chapter paper 101 answered with the given answers, question by question ("" leaves one blank); its user paper id. */
    static String submit(int source, String... answers) throws Exception {
        final AnswerViewModel model = new AnswerViewModel();
        model.initIntentData(new Intent().putExtra("QBANK_PAPER_SOURCE", source).putExtra("QBANK_PRIMARY_KEY", "101")
                .putExtra("QBANK_PAPER_MODE", 2));
        model.loadPaper();
        Waits.until(() -> model.getPaperData().getValue() != null);
        for (int i = 0; i < answers.length; i++) {
            Title.Answer answer = new Title.Answer();
            answer.setAnswer(answers[i]);
            AnswerCacheManager.getInstance().getQuestions().get(i).setUserAnswers(Collections.singletonList(answer), 0);
        }
        model.submitPaper(3);
        Waits.until(() -> model.getSubmitResult().getValue() != null);
        return model.getSubmitResult().getValue().getUserPaperId();
    }

    /** The texts of the report's rows, "name value" each. */
    static String rows(Activity report) throws Exception {
        RecyclerView list = (RecyclerView) report.findViewById(R.id.report_listview);
        Waits.until(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 10000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.qbank_item_name_tv)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.qbank_item_num_tv)).getText()).append('\n');
        }
        return text.toString();
    }

    /** A submitted chapter paper's report shows the server's figures; it leads to the analysis and to a new attempt. */
    @Test
    public void aSubmittedPaperIsReported() throws Exception {
        String id = submit(5, "B", "A");
        Activity report = Robolectric.buildActivity(QbankAnswerReportActivity.class, new Intent()
                .putExtra("QBANK_USERPAPERNUMBER", id).putExtra("QBANK_PAPER_SOURCE", 5)).setup().get();
        String rows = rows(report);
        assertTrue(rows, rows.contains("得分 2/18分") && rows.contains("正确率 20%") && rows.contains("1 / 1 / 5题"));
        assertTrue(rows, rows.contains("一、客观题 答对 1/4") && rows.contains("第2题 答错  0/2分") && rows.contains("第5题 未答  0/10分"));
        report.findViewById(R.id.lianxiAgain).performClick();
        Intent again = shadowOf(report).getNextStartedActivity();
        assertEquals("101", again.getStringExtra("QBANK_PRIMARY_KEY"));
        assertTrue(report.isFinishing());
    }

    /** Share hands the report on as a picture. */
    @Test
    public void theReportIsSharedAsAPicture() throws Exception {
        Activity report = Robolectric.buildActivity(QbankAnswerReportActivity.class, new Intent()
                .putExtra("QBANK_USERPAPERNUMBER", submit(5, "B")).putExtra("QBANK_PAPER_SOURCE", 5)).setup().get();
        rows(report);
        report.findViewById(R.id.share_report).performClick();
        Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share_report_img.png", png.getName());
        assertTrue(png.length() > 0);
    }
}
