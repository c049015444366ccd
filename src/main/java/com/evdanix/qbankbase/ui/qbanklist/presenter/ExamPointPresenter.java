/*
 * Loads exam-point data for its view. The years come from "examPoint/years"; the point lists come
 * from "examPoint/list" through one shared load(), whose flag decides which view method receives a
 * success. Both list modes report failure through the same callback. Each request is tied to the
 * given LifecycleProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/**
 * The subject's exam points: the years (a = sku, b = subject), and the points of a year d (-1 all)
 * below the point c (0 for the top level), at level e (1-3), each with the level below.
 */
public class ExamPointPresenter {

    /**
     * The only receiver of results; each call ends in exactly one view method.
     */
    private final ExamPointListContract.ExamPointView view;

    public ExamPointPresenter(ExamPointListContract.ExamPointView view) {
        this.view = view;
    }

    /**
     * A success hands on the year list; a failure calls getListYearFailure, so the view can show
     * its failed state.
     */
    public void getListYear(LifecycleProvider<?> owner, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("examPoint/years", params),
                new TypeToken<ASList<ListYearVo.Year>>() {
                }.getType(), new ResponseObserver<ASList<ListYearVo.Year>>() {
                    @Override
                    public void onSuccess(ASList<ListYearVo.Year> result) {
                        view.getListYearSuccess(result.getAs());
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        view.getListYearFailure();
                    }
                });
    }

    /** Loads the points of a year to find out whether it has any. */
    public void checkList(LifecycleProvider<?> owner, Map<String, Object> params) {
        // Shares the request with the list calls, but its success goes to checkListSuccess, so the
        // caller can check whether the list is empty before showing it.
        load(owner, params, true);
    }

    public void getExamPointList(LifecycleProvider<?> owner, Map<String, Object> params) {
        load(owner, params, false);
    }

    /**
     * Identical to getExamPointList; both send success to getExamPointListSuccess.
     */
    public void loadExamPointList(LifecycleProvider<?> owner, Map<String, Object> params) {
        load(owner, params, false);
    }

    /**
     * check is final because the anonymous observer reads it when the reply arrives.
     */
    private void load(LifecycleProvider<?> owner, Map<String, Object> params, final boolean check) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("examPoint/list", params),
                new TypeToken<ASList<ExamPointVo>>() {
                }.getType(), new ResponseObserver<ASList<ExamPointVo>>() {
                    @Override
                    public void onSuccess(ASList<ExamPointVo> result) {
                        if (check) {
                            view.checkListSuccess(result.getAs());
                        } else {
                            view.getExamPointListSuccess(result.getAs());
                        }
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        // A failed check and a failed list load both arrive here, so the view
                        // cannot tell them apart.
                        view.getExamPointListFailure();
                    }
                });
    }
}
