/*
 * Requests paper/report for one attempt with its paper type, mokaoUnique and source. It passes the
 * statistic and the TitlesReport to the ReportView, or calls receiveFail. The last report received
 * is kept for getTitlesReport.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Context;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Loads the report of a submitted attempt (its user paper id) from the question-bank server. */
public class ReportPresenter {

    /** The server's answer: the attempt's figures and its report. */
    public static class Report<R> {
        /**
         * Gson fills these fields by name from the JSON answer; R is TitlesReport here and
         * TitlesReportAI in AnswerReportPresenter.
         */
        public TitlesStatistic<TitleGroup> statistic;
        public R report;
    }

    private final AnswerReportContract.ReportView view;
    /**
     * Null until an answer with a report arrives; a later failure leaves the earlier report in
     * place.
     */
    private TitlesReport titlesReport;

    public ReportPresenter(AnswerReportContract.ReportView view, Context context) {
        this.view = view;
    }

    public TitlesReport getTitlesReport() {
        return titlesReport;
    }

    public void loadReport(LifecycleProvider<ActivityEvent> owner, String userPaperNumber, int paperType, int mokaoUnique, int paperSource) {
        // Insertion order fixes the query: userPaperId, paperType, mokaoUnique, paperSource, and
        // then the user.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userPaperId", userPaperNumber);
        params.put("paperType", paperType);
        params.put("mokaoUnique", mokaoUnique);
        params.put("paperSource", paperSource);
        new SubjectListRequest().get(owner, SubjectListRequest.query("paper/report", params),
                new TypeToken<Report<TitlesReport>>() {
                }.getType(), new ResponseObserver<Report<TitlesReport>>() {
                    @Override
                    public void onSuccess(Report<TitlesReport> result) {
                        // An answer without a report counts as a failure and leaves titlesReport
                        // unchanged.
                        if (result.report == null) {
                            view.receiveFail();
                            return;
                        }
                        titlesReport = result.report;
                        view.receiveTitleStatisticReport(result.statistic, result.report);
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        view.receiveFail();
                    }
                });
    }
}
