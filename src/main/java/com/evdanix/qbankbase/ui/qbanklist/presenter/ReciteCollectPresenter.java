/*
 * Loads the points holding the user's collected or remembered recite entries. Both public calls go
 * through one load() that differs only in the server path, and both report to the same view
 * methods. So the view cannot tell from the callback which list arrived, and callers must track
 * what they asked for. Each request is tied to the given LifecycleProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.AiCollectListVo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.view.ReciteCollectContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/** Loads the points (of "aiPointIds") holding the user's collected or remembered entries. */
public class ReciteCollectPresenter {

    /**
     * Receives both lists through getCollectSuccess and both failures through getCollectFail.
     */
    private final ReciteCollectContract.ReciteCollectView view;

    public ReciteCollectPresenter(ReciteCollectContract.ReciteCollectView view) {
        this.view = view;
    }

    public void getCollectList(LifecycleProvider<?> owner, Map<String, Object> params) {
        // The collected entries.
        load(owner, "recite/collectList", params);
    }

    public void getRememberList(LifecycleProvider<?> owner, Map<String, Object> params) {
        // The remembered entries, parsed into the same AiCollectListVo type as the collected list.
        load(owner, "recite/rememberList", params);
    }

    /**
     * The path is the only difference between the two lists; params and the result type are the
     * same for both.
     */
    private void load(LifecycleProvider<?> owner, String path, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query(path, params), AiCollectListVo.class,
                new ResponseObserver<AiCollectListVo>() {
                    @Override
                    public void onSuccess(AiCollectListVo result) {
                        // Delivered whether the request was for the collected or the remembered
                        // list.
                        view.getCollectSuccess(result);
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        // Any failure, for either path, ends here without the error code or
                        // message.
                        view.getCollectFail();
                    }
                });
    }
}
