/*
 * Requests paper/report for one attempt together with its class information. The result goes to a
 * ReportView2 as the statistic plus a TitlesReportAI, or the view gets receiveFail. It reuses
 * ReportPresenter.Report for the shape of the answer and keeps no state of its own.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Context;

import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Loads the AI class's report of a submitted attempt (its user paper id, in its class). */
public class AnswerReportPresenter {

    private final AnswerReportContract.ReportView2 view;

    public AnswerReportPresenter(AnswerReportContract.ReportView2 view, Context context) {
        this.view = view;
    }

    public void requestReport(LifecycleProvider<?> owner, String userPaperNumber, HashMap<String, Object> classInfo, int paperSource) {
        // Insertion order gives the query userPaperId, classInfo, paperSource, and then the user
        // added by query.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userPaperId", userPaperNumber);
        // The class map travels as a single JSON string, which query then URL-encodes.
        params.put("classInfo", new Gson().toJson(classInfo));
        params.put("paperSource", paperSource);
        new SubjectListRequest().get(owner, SubjectListRequest.query("paper/report", params),
                new TypeToken<ReportPresenter.Report<TitlesReportAI>>() {
                }.getType(), new ResponseObserver<ReportPresenter.Report<TitlesReportAI>>() {
                    @Override
                    public void onSuccess(ReportPresenter.Report<TitlesReportAI> result) {
                        // An answer without a report counts as a failure, so the view never
                        // receives a null report.
                        if (result.report == null) {
                            view.receiveFail();
                            return;
                        }
                        view.receiveTitleStatisticReport(result.statistic, result.report);
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        // Every failed request, whatever its code, reaches the view as the same
                        // receiveFail.
                        view.receiveFail();
                    }
                });
    }

    /** The Flutter report's name for requestReport. */
    public void loadReport(LifecycleProvider<?> owner, String userPaperNumber, HashMap<String, Object> classInfo, int paperSource) {
        requestReport(owner, userPaperNumber, classInfo, paperSource);
    }
}
