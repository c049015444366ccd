/*
 * Posts an in-class quiz answer to the question bank and relays the reply to the caller. The
 * request is subscribed on an io thread and answered on the main thread. Each of the observer's
 * three hooks forwards to the matching method of the given callbacks.
 */
package duia.living.sdk.core.presenter;

import duia.living.sdk.core.helper.common.DevelopHelper;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingSubmitAnswer;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.net.RxSchedulers;
import duia.living.sdk.core.net.ServiceGenerator;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEModel;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEObserver;
import duia.living.sdk.core.net.anytimeclassroomexamination.MVPACEModelCallbacks;

/** Sends the in-class quiz's answers to the question bank. */
public class AnyTimeClassRoomExaminationPresenter {

    /**
     * callbacks must not be null, since every hook calls it without a check. A new Retrofit
     * service is built on each call.
     */
    public void submitAnswer(LivingSubmitAnswer answer, final MVPACEModelCallbacks<LivingPaper<LivingTitleGroup>> callbacks) {
        ServiceGenerator.getLivingQBankCustomService(DevelopHelper.apiTikuURL(), LivingRestApi.class)
                .submitAnswer(answer)
                .compose(RxSchedulers.<BaseACEModel<LivingPaper<LivingTitleGroup>>>compose())
                .subscribe(new BaseACEObserver<LivingPaper<LivingTitleGroup>>() {
                    @Override
                    protected void onSuccess(LivingPaper<LivingTitleGroup> data) {
                        callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseACEModel baseModel) {
                        // The base observer's handling runs before the caller is told, and onError
                        // keeps the same order.
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }
}
