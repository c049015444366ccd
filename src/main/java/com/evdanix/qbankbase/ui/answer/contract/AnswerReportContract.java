/*
 * Two report views that differ only in the report type: ReportView takes a TitlesReport and is fed
 * by ReportPresenter, and ReportView2 takes a TitlesReportAI and is fed by AnswerReportPresenter.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;

/** The report screens: the report of a submitted attempt, or its failure. */
public interface AnswerReportContract {

    interface ReportView {
        void receiveTitleStatisticReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report);

        void receiveFail();
    }

    interface ReportView2 {
        void receiveTitleStatisticReport(TitlesStatistic<TitleGroup> statistic, TitlesReportAI report);

        void receiveFail();
    }
}
