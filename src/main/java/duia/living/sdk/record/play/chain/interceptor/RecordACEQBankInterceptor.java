/*
 * Lets the init chain go on at once, then fetches the replay's quiz paper and stores it in the
 * shared data bean, reporting the result through the optional callback. The paper id is taken from
 * the data bean first, and from the replay data when that is empty. With neither, onException is
 * reported and no request is made. The request sends the paper id, the prefixed course key and the
 * device's unique id, with the current time as its first argument.
 */
package duia.living.sdk.record.play.chain.interceptor;

import java.util.HashMap;
import java.util.Map;

import duia.living.sdk.core.helper.common.ApplicationsHelper;
import duia.living.sdk.core.helper.common.CommonUtils;
import duia.living.sdk.core.helper.common.DevelopHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.SystemTimeHelper;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.net.RxSchedulers;
import duia.living.sdk.core.net.ServiceGenerator;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEModel;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEObserver;
import duia.living.sdk.core.view.control.record.RecordACEQbankCallback;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * Replay mode: loads the quiz paper of the replayed class (its paper id from the replay's data)
 * into the data bean. The course key's prefix is O_ for an open-class replay (action 4), M_ for
 * a special class and C_ otherwise.
 */
public class RecordACEQBankInterceptor implements DuiaInterceptor {
    /**
     * May be null; every use of callback is checked, so a null one only silences the reports.
     */
    RecordACEQbankCallback callback;
    ViewBuilder viewBuilder;

    public RecordACEQBankInterceptor(ViewBuilder viewBuilder, RecordACEQbankCallback callback) {
        this.callback = callback;
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void intercept(DuiaChain chain, StateMessage obj) {
        // A null message is replaced so the chain still receives one.
        if (obj == null) {
            obj = new StateMessage();
        }
        // Proceeding before the fetch means later interceptors don't wait for the network; the
        // paper's result arrives later, through callback only.
        if (chain != null) {
            obj.setState(10);
            obj.setMessage("proceed_回放数据_随堂考数据");
            chain.proceed(obj);
        }
        LVDataTransfer.LvData lvData = LVDataTransfer.getInstance().getLvData();
        String paperId = LVDataTransfer.getInstance().getDataBean().paperId;
        // Example: an empty bean paperId with lvData.paperId "12" makes the request use "12".
        if (StringUtils.isEmpty(paperId)) {
            paperId = lvData.paperId;
        }
        if (StringUtils.isEmpty(paperId)) {
            if (callback != null) {
                callback.onException();
            }
            return;
        }
        // Action 4 is checked before 65536, so a config holding both gets O_; a courseId of 88
        // with neither gives "C_88".
        String prefix = LivingVodHelper.containAction(lvData.actionConfig, 4) ? "O_"
                : LivingVodHelper.containAction(lvData.actionConfig, 65536) ? "M_" : "C_";
        Map<String, Object> map = new HashMap<String, Object>();
        // A non-numeric paper id makes Integer.parseInt throw here, before any request or
        // callback.
        map.put("a", Integer.parseInt(paperId));
        map.put("b", prefix + lvData.courseId);
        map.put("d", CommonUtils.getUniqueID(ApplicationsHelper.context()));
        ServiceGenerator.getLivingQBankCustomService(DevelopHelper.apiTikuURL(), LivingRestApi.class)
                .getQuestionList(SystemTimeHelper.getInstance().currentTimeMillis() + "", map)
                .compose(RxSchedulers.<BaseACEModel<LivingPaper<LivingTitleGroup>>>compose())
                .subscribe(new BaseACEObserver<LivingPaper<LivingTitleGroup>>() {
                    @Override
                    protected void onSuccess(LivingPaper<LivingTitleGroup> msg) {
                        // The paper replaces any earlier one in the bean before onSuccess, so the
                        // callback can read it from there.
                        LVDataTransfer.getInstance().getDataBean().questionList = msg;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer runs first in both failure paths, then the callback is
                        // told.
                        super.onError(e);
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    protected void onException(BaseACEModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException();
                        }
                    }
                });
    }
}
