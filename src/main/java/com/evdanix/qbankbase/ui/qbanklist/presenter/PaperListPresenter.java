package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/**
 * Loads a paper list: a = sku, b = subject, c = list type, d = parent (0 for the top level), and
 * for real papers d = year, e = city. A failed request hands on null.
 */
public class PaperListPresenter {

    private final PaperListContract.PaperListCallback callback;

    public PaperListPresenter(PaperListContract.PaperListCallback callback) {
        this.callback = callback;
    }

    public void loadPaperList(LifecycleProvider<?> owner, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("paper/list", params), PaperList.class, new ResponseObserver<PaperList>() {
            @Override
            public void onSuccess(PaperList result) {
                callback.pagerListSuccess(result);
            }

            @Override
            public void onError(int code, String message, String ssoUrl) {
                callback.pagerListSuccess(null);
            }
        });
    }
}
