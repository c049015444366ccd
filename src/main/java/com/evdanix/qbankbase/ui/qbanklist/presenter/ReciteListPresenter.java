/*
 * Sends a "recite/list" request through SubjectListRequest with the caller's params and the
 * owner's lifecycle provider, parses the reply as AiExampointListVo and hands it to the view. Only
 * a success reaches the view here, because this observer overrides no failure callback.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.AiExampointListVo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.ReciteListContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/** Loads the recite home of the points in "aiPointIds" (comma-separated). */
public class ReciteListPresenter {

    /**
     * The screen that receives the parsed list. It is fixed at construction, so every load reports
     * to the same view.
     */
    private final ReciteListContract.ReciteView view;

    public ReciteListPresenter(ReciteListContract.ReciteView view) {
        this.view = view;
    }

    public void loadReciteList(LifecycleProvider<?> owner, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("recite/list", params), AiExampointListVo.class,
                new ResponseObserver<AiExampointListVo>() {
                    @Override
                    public void onSuccess(AiExampointListVo result) {
                        view.getAiExampointListSuceess(result);
                    }
                });
    }
}
