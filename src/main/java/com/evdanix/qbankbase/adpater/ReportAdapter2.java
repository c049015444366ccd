/*
 * Turns a graded attempt into a flat list of two-text rows. First come the summary rows: the score
 * (only when scoring is on), the correct rate, the right, wrong and total counts, and the time
 * used. Then each group gets a header with its right count, followed by one row per question.
 * Material questions are expanded into their sub-questions, and question numbers run on across
 * groups. A tap runs the row's open action, and only rows added by subclasses have one.
 */
package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/** The report of an attempt, a row a figure: the score and time, then each group and its questions as graded. */
public class ReportAdapter2 extends BaseQuickAdapter<ReportAdapter2.Row, BaseViewHolder> {

    /** A row: a name, its figure, and what a tap opens (none when null). */
    public static class Row {
        /**
         * The label shown in the row's name view.
         */
        final String name;
        /**
         * The figure shown in the row's number view.
         */
        final String value;
        /**
         * Run on tap; null means the tap does nothing.
         */
        final Runnable open;

        Row(String name, String value, Runnable open) {
            this.name = name;
            this.value = value;
            this.open = open;
        }
    }

    protected final Activity activity;

    /**
     * Builds all the rows at once from the statistic and report. The rows are fixed after
     * construction unless a subclass inserts more.
     */
    public ReportAdapter2(TitlesStatistic<TitleGroup> statistic, TitlesReport report, int paperSource, Activity activity,
            String userPaperNumber, int chapterType, Context context) {
        super(QbankResource.Layout.qbank_item_recite, new ArrayList<Row>());
        this.activity = activity;
        List<Row> rows = getData();
        // The score row is added only when scoreStatus is 1, so in other cases the first row is
        // the correct rate.
        if (statistic.scoreStatus == 1) {
            rows.add(new Row("得分", AnswerReportUtils.formatScore(report.userScore) + "/" + AnswerReportUtils.formatScore(report.totalScore) + "分", null));
        }
        rows.add(new Row("正确率", report.correctRate + "%", null));
        rows.add(new Row("答对 / 答错 / 共", statistic.rightNumber + " / " + statistic.wrongNumber + " / " + statistic.titleSum + "题", null));
        rows.add(new Row("用时", TimeFormatter.formatTime(report.useTime, false), null));
        // Starts at 1 and never resets between groups, so with 4 questions in the first group, the
        // second group starts at 第5题.
        int number = 1;
        for (TitleGroup group : statistic.as) {
            List<Title> questions = new ArrayList<>();
            for (Title title : group.getTitles()) {
                // A title with a non-empty data-title list stands for its sub-questions and is
                // replaced by them; otherwise the title itself counts as one question. One
                // material title with 3 sub-questions plus one plain title gives 4 questions.
                questions.addAll(title.getDataTitles() != null && !title.getDataTitles().isEmpty() ? title.getDataTitles()
                        : java.util.Collections.singletonList(title));
            }
            int right = 0;
            for (Title title : questions) {
                // A question counts as right only if it is answered and its user score is at least
                // its full score, so partial credit counts as wrong.
                right += AnswerCacheManager.isAnswered(title) && title.getUserScore() >= title.getTitleScore() ? 1 : 0;
            }
            rows.add(new Row(group.getTitleGroupName(), "答对 " + right + "/" + questions.size(), null));
            for (Title title : questions) {
                // Uses the same test as the count above: unanswered shows 未答, full score shows 答对,
                // and anything else shows 答错, followed by the user score over the full score.
                String state = !AnswerCacheManager.isAnswered(title) ? "未答" : title.getUserScore() >= title.getTitleScore() ? "答对" : "答错";
                rows.add(new Row("    第" + number++ + "题", state + "  " + AnswerReportUtils.formatScore(title.getUserScore())
                        + "/" + AnswerReportUtils.formatScore(title.getTitleScore()) + "分", null));
            }
        }
        // Only rows with an open action react to a tap; the base rows' actions are all null.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Row row = getItem(position);
                if (row.open != null) {
                    row.open.run();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Row item) {
        // Binds the label to the name view and the figure to the number view.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.name);
        helper.setText(QbankResource.Id.qbank_item_num_tv, item.value);
    }
}
