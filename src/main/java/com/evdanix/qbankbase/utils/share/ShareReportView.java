/*
 * Builds a parentless share view from a report on the shared rank layout. The paper name is the
 * title, followed by rows for score over total, correct rate as a percentage, and time used.
 */
package com.evdanix.qbankbase.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.utils.AnswerReportUtils;

/** The share picture of a mock contest's report: the paper, the score, the rate right and the time. */
public class ShareReportView {

    private final Context context;

    public ShareReportView(Context context) {
        this.context = context;
    }

    public View buildView(TitlesReport report, String classifyId) {
        View view = LayoutInflater.from(context).inflate(QbankResource.Layout.qbank_share_mock_rank, null);
        ((TextView) view.findViewById(QbankResource.Id.qbank_share_title_tv)).setText(report.paperName);
        LinearLayout list = (LinearLayout) view.findViewById(QbankResource.Id.qbank_share_list_ll);
        // Both scores go through formatScore, so at most one decimal shows. useTime is split into
        // minutes and remaining seconds, so 125 shows as 2 minutes 5 seconds.
        for (String line : new String[] {"得分 " + AnswerReportUtils.formatScore(report.userScore) + "/" + AnswerReportUtils.formatScore(report.totalScore),
                "正确率 " + report.correctRate + "%", "用时 " + report.useTime / 60 + "分" + report.useTime % 60 + "秒"}) {
            TextView row = new TextView(context);
            row.setText(line);
            list.addView(row);
        }
        return view;
    }
}
