/*
 * Loads in-class quiz data for the current session into the shared LVDataTransfer singleton.
 * intercept forwards a StateMessage down the chain when a chain is given, then starts two
 * independent asynchronous requests: one resolves the paper id and fetches its question list, the
 * other fetches the quiz switches and countdown. Results are written to the data bean, and the
 * optional callback hears only about the question-list outcome.
 */
package duia.living.sdk.living.play.chain.interceptor;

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
import duia.living.sdk.core.model.LivingQuizConfigEntity;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.model.QuizzesEntity;
import duia.living.sdk.core.net.BaseObserver;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.net.RxSchedulers;
import duia.living.sdk.core.net.ServiceGenerator;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEModel;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEObserver;
import duia.living.sdk.core.view.control.living.LivingACEQbankCallback;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 *授课模式:数据
 */
public class LivingACEQBankInterceptor implements DuiaInterceptor {
    /**
     * May be null; each use below is guarded, so without a callback the question list is still
     * stored.
     */
    LivingACEQbankCallback callback;
    ViewBuilder viewBuilder;
    public LivingACEQBankInterceptor(ViewBuilder viewBuilder, LivingACEQbankCallback callback) {
        this.callback = callback;
        this.viewBuilder = viewBuilder;
    }



    @Override
    public void intercept(DuiaChain chain, StateMessage obj) {
        // A null message is replaced so the chain always receives one, and a null chain skips
        // forwarding so only the loads run. The chain proceeds before any reply arrives, so later
        // interceptors cannot count on this data.
        if (obj == null) {
            obj = new StateMessage();
        }
        if (chain != null) {
            obj.setState(10);
            obj.setMessage("proceed_回放数据_随堂考数据");
            chain.proceed(obj);
        }

        //试卷id与题目
        PaperId();
        //随堂考配置
        if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 1)) {
            //公开课
            getQuizzesConfig(LVDataTransfer.getInstance().getLvData().skuID, 2, 1, (int) LVDataTransfer.getInstance().getLvData().courseId);
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {
            // The config type resolves to 2 when flag 1 is set, else 3 whenever 65536 is set, else
            // 1; the 16384 test does not change it, e.g. 16384 with 65536 gives 3 and 16384 alone
            // gives 1.
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                //专项班
                getQuizzesConfig(LVDataTransfer.getInstance().getLvData().skuID, 3, 1, (int) LVDataTransfer.getInstance().getLvData().courseId);
            } else {
                //系统班
                getQuizzesConfig(LVDataTransfer.getInstance().getLvData().skuID, 1, 1, (int) LVDataTransfer.getInstance().getLvData().courseId);
            }
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
            //专项班
            getQuizzesConfig(LVDataTransfer.getInstance().getLvData().skuID, 3, 1, (int) LVDataTransfer.getInstance().getLvData().courseId);
        } else {
            //系统班
            getQuizzesConfig(LVDataTransfer.getInstance().getLvData().skuID, 1, 1, (int) LVDataTransfer.getInstance().getLvData().courseId);
        }

    }

    /**
     * Picks the paper in this order: an id already cached in the data bean, the lvData id when
     * flag 1 is set, or a getQuizzes lookup otherwise. A non-numeric id makes parseInt throw out
     * of intercept, and flag 1 with an empty lvData id requests no question list, so the callback
     * is never called.
     */
    private void PaperId() {
        if (StringUtils.isEmpty(LVDataTransfer.getInstance().getDataBean().paperId)) {
            if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
                if (!StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().paperId).equals("")) {
                    questionList(Integer.parseInt(LVDataTransfer.getInstance().getLvData().paperId), Integer.parseInt("" + LVDataTransfer.getInstance().getLvData().courseId));
                    // Caching the id in the data bean makes later calls take the first branch and
                    // skip this lookup.
                    LVDataTransfer.getInstance().getDataBean().paperId = LVDataTransfer.getInstance().getLvData().paperId;
                }
            } else {
                int hourClass_type = 0;
                if (LVDataTransfer.getInstance().getLvData().containAction(65536)) {
                    hourClass_type = 2;
                } else {
                    hourClass_type = 0;
                }
                // The lookup sends hourClass_type, class id, course id and lvData id; a null
                // response leaves both paper ids unset and loads no questions.
                ServiceGenerator.getCustomService(DevelopHelper.apiketangURL(), LivingRestApi.class)
                        .getQuizzes(hourClass_type,LVDataTransfer.getInstance().getLvData().classID,(int)LVDataTransfer.getInstance().getLvData().courseId,LVDataTransfer.getInstance().getLvData().id)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<QuizzesEntity>() {
                            @Override
                            protected void onSuccess(QuizzesEntity msg) {
                                if (msg != null) {
                                    //储存一份到lvdata
                                    LVDataTransfer.getInstance().getLvData().paperId = msg.getPaperId() + "";
                                    // Both copies are written before questionList runs, so a
                                    // repeat call reuses the id.
                                    LVDataTransfer.getInstance().getDataBean().paperId = msg.getPaperId() + "";
                                    questionList(msg.getPaperId(), LVDataTransfer.getInstance().getLvData().courseId);
                                }
                            }
                        });
            }
        } else {
            questionList(Integer.parseInt(LVDataTransfer.getInstance().getDataBean().paperId), LVDataTransfer.getInstance().getLvData().courseId);
        }


    }

    /**
     * Builds a course key from the flags, O_ when flag 1 is set, else M_ when 65536 is set, else
     * C_, e.g. course 123 with 16384 and 65536 gives "M_123", and requests the list with the
     * current time as a string and the device id.
     */
    private void questionList(int paperId, long courseId)
    {
        String courseIdTemp = "" + courseId;
        if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 1)) {
         //公开课
            courseIdTemp=   "O_" + courseIdTemp;
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
           //专项班
                courseIdTemp=   "M_" + courseIdTemp;
            } else {
            //系统班
                courseIdTemp=   "C_" + courseIdTemp;
            }
        } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
          //专项班
            courseIdTemp=   "M_" + courseIdTemp;
        } else {
         //系统班
            courseIdTemp=   "C_" + courseIdTemp;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("a", paperId);
        map.put("b", courseIdTemp);
        map.put("d", CommonUtils.getUniqueID(ApplicationsHelper.context()));

        ServiceGenerator.getLivingQBankCustomService(DevelopHelper.apiTikuURL(), LivingRestApi.class)
         .getQuestionList(SystemTimeHelper.getInstance().currentTimeMillis() + "", map)
          .compose(RxSchedulers.compose())
          .subscribe(new BaseACEObserver<LivingPaper<LivingTitleGroup>>() {
              @Override
              protected void onSuccess(LivingPaper<LivingTitleGroup> msg) {
                // A status of 200 with no data stores null, which the broadcast helper treats as
                // not yet loaded and requests again.
                LVDataTransfer.getInstance().getDataBean().questionList = msg;
                if (callback == null) {
                   return;
                }
                callback.onSuccess();
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                if (callback == null) {
                     return;
                 }
                 callback.onError();
              }

              @Override
              protected void onException(BaseACEModel baseModel) {
                // Reached for any status other than 200; super logs the model before the callback
                // is told.
                super.onException(baseModel);
                if (callback == null) {
                    return;
                }
               callback.onException();
            }

          });
    }


    /**
     * Stores the three class switches for the broadcast helper's gate; no error handler is
     * overridden here, so on failure the data bean keeps its earlier values.
     */
    private void getQuizzesConfig(int skuId, int type, int isOpen, int classId)
    {
        ServiceGenerator.getCustomService(DevelopHelper.apiketangURL(), LivingRestApi.class)
                .getQuizzesConfig(skuId, type, isOpen, classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<LivingQuizConfigEntity>() {
                    @Override
                    protected void onSuccess(LivingQuizConfigEntity msg) {
                        //公开课
                        LVDataTransfer.getInstance().getDataBean().publicClassSwitch = msg.getPublicClassSwitch();
                        //系统班
                        LVDataTransfer.getInstance().getDataBean().systemClassSwitch = msg.getSystemClassSwitch();
                        //专项班
                        LVDataTransfer.getInstance().getDataBean().specialClassSwitch = msg.getSpecialClassSwitch();

                        // Only a positive quiz time replaces the countdown; zero or negative keeps
                        // the value already in the data bean.
                        if (msg.getQuizzTime() > 0) {
                            LVDataTransfer.getInstance().getDataBean().aceCountTime = msg.getQuizzTime();
                        }
                    }

                });
    }


}
