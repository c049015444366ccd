/*
 * Sends recite/remember with the caller's map as its query and, on success, tells the View2 the
 * type it asked for; a failed request tells the view nothing.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.answer.contract.ReciteContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/** Marks an entry ("lemmaId") remembered (type 1) or not (type 0). */
public class ReciteRememberPresenter {

    private final ReciteContract.View2 view;

    public ReciteRememberPresenter(ReciteContract.View2 view) {
        this.view = view;
    }

    public void updateRemberState(LifecycleProvider<?> owner, final Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("recite/remember", params), Object.class,
                new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Reads "type" from the same map after the answer arrives, so it must be
                        // an Integer.
                        view.updataRemberStateSuccess((Integer) params.get("type"));
                    }
                });
    }
}
