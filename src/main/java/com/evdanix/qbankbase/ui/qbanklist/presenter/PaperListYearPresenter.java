/*
 * Loads the years that have papers of a given type from "paper/years" and reports them to its
 * callback. A success gives the year list; a failure calls the failure method, so exactly one
 * callback method runs per reply. The request is tied to the given LifecycleProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListYearView;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/** The years of the papers of a type (a = sku, b = subject, c = paper type). */
public class PaperListYearPresenter {

    /**
     * The single receiver of both outcomes.
     */
    private final PaperListYearView.PaperListYearCallback callback;

    public PaperListYearPresenter(PaperListYearView.PaperListYearCallback callback) {
        this.callback = callback;
    }

    /**
     * The params map is passed to query() unchanged; callers supply the sku, subject and paper
     * type keys.
     */
    public void loadYearList(LifecycleProvider<?> owner, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("paper/years", params),
                new TypeToken<ASList<ListYearVo.Year>>() {
                }.getType(), new ResponseObserver<ASList<ListYearVo.Year>>() {
                    @Override
                    public void onSuccess(ASList<ListYearVo.Year> result) {
                        // The list inside the ASList wrapper is passed on without filtering or
                        // sorting.
                        callback.getPaperListYearSuccess(result.getAs());
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        // Failure carries no code or message to the callback; the view only learns
                        // that the load failed.
                        callback.getPaperListYearFailure();
                    }
                });
    }
}
