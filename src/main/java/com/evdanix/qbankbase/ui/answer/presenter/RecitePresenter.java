/*
 * Sends the recite page's three requests through SubjectListRequest, each using the caller's map
 * as its query plus the user. Both list loads parse into a ReciteCollectASVo and go to
 * getCollectListSuccess, so the view cannot tell which list answered. Failures fall to
 * ResponseObserver's empty onError and reach no view.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import com.evdanix.qbankbase.bean.ReciteCollectASVo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.answer.contract.ReciteContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/**
 * The recite page's requests: one point's ("aiPointId") remembered (recited) or collected entries,
 * and collecting (type 1) or uncollecting (type 0) an entry ("lemmaId").
 */
public class RecitePresenter {

    private final ReciteContract.ReciteView view;

    public RecitePresenter(ReciteContract.ReciteView view) {
        this.view = view;
    }

    public void loadPointReciteList(LifecycleProvider<?> owner, Map<String, Object> params) {
        load(owner, "recite/pointRememberList", params);
    }

    public void loadPointCollectList(LifecycleProvider<?> owner, Map<String, Object> params) {
        load(owner, "recite/pointCollectList", params);
    }

    private void load(LifecycleProvider<?> owner, String path, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query(path, params), ReciteCollectASVo.class,
                new ResponseObserver<ReciteCollectASVo>() {
                    @Override
                    public void onSuccess(ReciteCollectASVo result) {
                        view.getCollectListSuccess(result);
                    }
                });
    }

    public void updateCollect(LifecycleProvider<?> owner, final Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("recite/collect", params), Object.class,
                new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The map is read again after the answer arrives, so params must hold
                        // "type" as an Integer; changing it before then changes what the view is
                        // told.
                        view.updateCollectSuccess((Integer) params.get("type"));
                    }
                });
    }
}
