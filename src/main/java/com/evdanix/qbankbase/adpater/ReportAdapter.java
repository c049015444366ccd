/*
 * Extends the report rows of ReportAdapter2 with tappable rows at the top. The AI constructor puts
 * one row per knowledge point first, and tapping one opens the recite screen for that point. The
 * mock constructor puts one rank row first, and tapping it opens the rank page with a URL built
 * from the contest, paper, classify and user ids. Both constructors fill the base rows first with
 * chapterType 0 and then insert their rows at the front.
 */
package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.ui.answer.QbankMockRankActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankReciteActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The AI class's report, with its knowledge points (a tap recites them), or the mock contest's,
 * with its rank (a tap opens the rank page); else as ReportAdapter2.
 */
public class ReportAdapter extends ReportAdapter2 {

    /**
     * The AI report is passed straight to the base constructor as its report, so the base rows use
     * its score, rate and time.
     */
    public ReportAdapter(TitlesStatistic<TitleGroup> statistic, TitlesReportAI report, int paperSource, Activity activity,
            String userPaperNumber, HashMap<String, Object> classInfo, final ArrayList<Integer> pointIds) {
        super(statistic, report, paperSource, activity, userPaperNumber, 0, activity);
        // Counts up from 0 so that the point rows keep the order of report.points and all sit
        // above the base rows; with two points, they land at 0 and 1.
        int at = 0;
        for (TitlesReportAI.PointReport point : report.points) {
            final int pointId = point.pointId;
            // The label is the point name plus "（背诵）", and the figure is the right count over the
            // question count, such as "答对 3/5".
            getData().add(at++, new Row(point.pointName + "（背诵）", "答对 " + point.rightNumber + "/" + point.titleNumber,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Only the tapped point's id is passed, as a string, under
                            // QBANK_AI_POINT_IDS.
                            open(new Intent(ReportAdapter.this.activity, QbankReciteActivity.class)
                                    .putExtra("QBANK_AI_POINT_IDS", String.valueOf(pointId)));
                        }
                    }));
        }
    }

    /**
     * Builds the mock-contest report. The contest id, classify id and mock type are captured for
     * the rank row's tap.
     */
    public ReportAdapter(final TitlesStatistic<TitleGroup> statistic, TitlesReport report, int paperSource, Activity activity,
            String userPaperNumber, final long contestId, final String classifyId, final int mockType, long examId) {
        super(statistic, report, paperSource, activity, userPaperNumber, 0, activity);
        // Inserted at 0, so the rank row sits above the score rows.
        getData().add(0, new Row("模考排行榜", "查看排名", new Runnable() {
            @Override
            public void run() {
                // The rank URL joins the host with the contest id, the statistic's paper number,
                // the classify id and the current user id; the classify id and mock type also go
                // into the extras.
                open(new Intent(ReportAdapter.this.activity, QbankMockRankActivity.class)
                        .putExtra(QbankMockRankActivity.KEY_WEB_URL, SubjectListRequest.HOST + "mock/rank?contestId=" + contestId
                                + "&paperId=" + statistic.paperNumber + "&classifyId=" + classifyId + "&u=" + QbankUserInfo.getUserId())
                        .putExtra(QbankMockRankActivity.KEY_CLASSIFY_ID, classifyId)
                        .putExtra("qbank_mock_type", mockType));
            }
        }));
    }

    /**
     * Starts the target screen from the activity the adapter was built with.
     */
    private void open(Intent intent) {
        activity.startActivity(intent);
    }
}
