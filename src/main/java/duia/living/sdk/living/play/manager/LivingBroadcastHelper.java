/*
 * Reacts to public broadcast messages that carry a quiz command and opens the matching in-class
 * quiz question. onPublicMsg queues each message containing "CS", makes sure the question list is
 * loaded (through LivingACEQBankInterceptor when the data bean has none) and schedules one
 * 1.5-second delayed check. When it fires, the check applies the quiz switch, countdown window and
 * login requirement, then shows the question chosen by the number after the command, asking for
 * portrait first if needed. State is shared with the interceptor through the LVDataTransfer
 * singleton.
 */
package duia.living.sdk.living.play.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.base.BaseViewImpl;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingACEDialog;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.BindingClickHelper;
import duia.living.sdk.core.helper.common.SystemTimeHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.living.LivingACEQbankCallback;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.bean.DuiaBroadCastMsg;
import duia.living.sdk.living.play.bean.LivingInstructMsg;
import duia.living.sdk.living.play.chain.interceptor.LivingACEQBankInterceptor;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//广播进行处理
public class LivingBroadcastHelper {
    private BaseViewBuilder viewBuilder;
    /**
     * Question list reshaped by ToolUtils.resetQuestionList; indexed by the number in the command,
     * and null until the paper has loaded.
     */
    private List<LivingTitle> miniQuestionList;
    private Context context;
    /**
     * Messages queued while a delayed check is pending; the check reads only the most recent one.
     */
    private List<DuiaBroadCastMsg> broadCastMsgList = new ArrayList<>();
    /**
     * True while a delayed check is scheduled, so a burst of commands produces one check rather
     * than one per message.
     */
    private boolean ifDelayShow;
    /**
     * Stops a second load from starting while the first is in flight; cleared by the delayed
     * check.
     */
    private boolean ifRequestQuestionList = false;
    /**
     * Zero-based question position from the last command; the orientation dialog's delayed
     * runnable reads it later, so a newer command can change which question it shows.
     */
    private int index;
    public LivingBroadcastHelper(Context context, BaseViewBuilder viewBuilder)
    {
        this.context = context;
        this.viewBuilder = viewBuilder;
    }

    private static final String CS = "CS";
    public void onPublicMsg(final DuiaBroadCastMsg broadCastMsg) {
        // Any exception thrown synchronously below, including a non-numeric paper id from the
        // interceptor, is printed and swallowed by the outer catch.
        try {
            broadCastMsg.content = ToolUtils.removeAllSpace(broadCastMsg.content);
            // After ToolUtils.removeAllSpace, matching is case-insensitive, so "cs3" qualifies as
            // well as "CS3".
            if (broadCastMsg.content.toUpperCase().contains(CS)) {
                if (LVDataTransfer.getInstance().getDataBean().questionList == null) {
                    if (!ifRequestQuestionList) {
                        ifRequestQuestionList = true;
                        // 拉取一次题目数据
                        requestQuestionList();
                    }

                } else {
                    // With data already cached, the mini list is rebuilt on every command so it
                    // tracks the current paper.
                    miniQuestionList = ToolUtils.resetQuestionList(LVDataTransfer.getInstance().getDataBean().questionList);
                }
                broadCastMsgList.add(broadCastMsg);
                if (!ifDelayShow) {
                    ifDelayShow = true;
                    //1.5秒延迟
                    BindingClickHelper.doSomeThingDelay(TimeUnit.MILLISECONDS, 1500, new BindingClickHelper.DisposableImpl() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new BaseViewImpl.DoSomeThingDelay() {
                        // Runs once per scheduled delay. The switch gates compare the string
                        // stored by getQuizzesConfig with "1.0" and end the check on any other
                        // value; a session matching none of the flag branches is not filtered.
                        @Override
                        public void onDelay(Long aLong) {
                            //判断是否开启随堂考
                            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 1)) {
                                //公开课
                                if (!LVDataTransfer.getInstance().getDataBean().publicClassSwitch.equals("1.0")) {
                                    //关闭直接return
                                    return;
                                }
                            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 2)) {
                                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {
                                    if (!LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                                        if (!LVDataTransfer.getInstance().getDataBean().specialClassSwitch.equals("1.0")) {
                                            //关闭直接return
                                            return;
                                        }
                                    }
                                } else if (!LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                                    //系统班
                                    if (!LVDataTransfer.getInstance().getDataBean().systemClassSwitch.equals("1.0")) {
                                        //关闭直接return
                                        return;
                                    }
                                }
                            }

                            // Clearing both flags lets the next command schedule a new check and,
                            // if the list is still missing, retry the load.
                            ifDelayShow = false;
                            ifRequestQuestionList = false;
                            if (broadCastMsgList.size() > 0) {
                                // The newest command decides, and it must be younger than
                                // aceCountTime seconds: with 30, a command sent 29,999 ms ago
                                // passes and one sent 30,000 ms ago ends the check.
                                DuiaBroadCastMsg msg = broadCastMsgList.get(broadCastMsgList.size() - 1);
                                //在随堂考倒计时内进行弹窗
                                if ((SystemTimeHelper.getInstance().currentTimeMillis() - msg.time) < LVDataTransfer.getInstance().getDataBean().aceCountTime * 1000) {
                                    //判断当前的喊题数是否大于0
                                    int num;
                                    try {
                                        // substring(2) drops the first two characters, so "CS12"
                                        // parses as 12.
                                        num = Integer.parseInt(msg.content.substring(2));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (num > 0) {
                                        // Converts to a 0-based index, e.g. "CS3" gives index 2.
                                        // "CS0" or a negative number gives 0. Non-numeric text
                                        // is printed and no quiz is shown.
                                        index = num - 1;
                                    } else {
                                        index = 0;
                                    }
                                    // An open public dialog is dismissed first, before the login
                                    // and quiz checks below.
                                    if (LivingPublicDialog.isShow) {
                                        LivingPublicDialog.dialogFragment.dismiss();
                                    }
                                    if (msg.content.toUpperCase().contains(CS)) {
                                        //首先判断是否登录
                                        if (!LVDataTransfer.getInstance().getLvData().isLogin) {
                                            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能开始随堂考做题");
                                            // The stored command is broadCastMsg, captured from
                                            // the call that scheduled this delay, which is not
                                            // necessarily the newest queued msg.
                                            LVDataTransfer.getInstance().getDataBean().instructMsg = (new LivingInstructMsg(broadCastMsg.content, broadCastMsg.time));
                                            return;
                                        }
                                        // The start time is recorded before the list checks, so it
                                        // is updated even when no dialog opens because the list is
                                        // empty or the index is past its end.
                                        LVDataTransfer.getInstance().getDataBean().livingInstructionsStartTime = msg.time;
                                        if (miniQuestionList != null && miniQuestionList.size() > 0) {
                                            if (index < miniQuestionList.size()) {
                                                // When isOrientation() is false the player controls
                                                // are hidden and a dialog asks for portrait; the
                                                // quiz opens only if the user picks the right
                                                // button.
                                                if (!ScreenUtils.isOrientation()) {
                                                    viewBuilder.getContainerControl().setLivingControlHide();
                                                    LivingPublicDialog.getInstance()
                                                            .setTitle("老师开始随堂测验啦！")
                                                            .setContent("做测验需要回到竖屏模式哦")
                                                            .setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                                                                @Override
                                                                public void leftButtnClick() {

                                                                }
                                                            })
                                                            .setRightButton("做测试", new PublicDialogRightBtnCallBack() {
                                                                @Override
                                                                public void rightButtonClick() {
                                                                    ((DActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                                    // The quiz is shown 500 ms after portrait is
                                                                    // requested, and only if the question list is still
                                                                    // present then; miniQuestionList and index are read
                                                                    // at that moment.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (LVDataTransfer.getInstance().getDataBean().questionList != null) {
                                                                                // The ACE dialog receives the paper id and the
                                                                                // selected question; the two close controls kept in
                                                                                // the data bean are hidden right after.
                                                                                LivingACEDialog.getInstance(2, LVDataTransfer.getInstance().getDataBean().questionList.getPaperId(), miniQuestionList.get(index), -1).show(((DActivity) context).getSupportFragmentManager(), null);
                                                                                LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);//隐藏试卷关闭按钮
                                                                                LVDataTransfer.getInstance().getDataBean().stkClose.setVisibility(View.GONE);
                                                                            }
                                                                        }
                                                                    }, 500);
                                                                }
                                                            })
                                                            .show(((DActivity) context).getSupportFragmentManager(), null);
                                                } else {
                                                    // A quiz already on screen is dismissed and the new
                                                    // one opens 500 ms later, so a fresh command
                                                    // replaces the open question.
                                                    if (LivingACEDialog.isshow) {

                                                        LivingACEDialog.dialogFragment.dismiss();
                                                        BindingClickHelper.doSomeThingDelay(TimeUnit.MILLISECONDS, 500, new BindingClickHelper.DisposableImpl() {
                                                            @Override
                                                            public void getDisposable(Disposable disposable) {

                                                            }
                                                        }, new BaseViewImpl.DoSomeThingDelay() {
                                                            @Override
                                                            public void onDelay(Long aLong) {
                                                                LivingACEDialog.getInstance(2, LVDataTransfer.getInstance().getDataBean().questionList.getPaperId(), miniQuestionList.get(index), -1).show(((DActivity) context).getSupportFragmentManager(), null);
                                                                LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);//隐藏试卷关闭按钮
                                                                LVDataTransfer.getInstance().getDataBean().stkClose.setVisibility(View.GONE);
                                                            }
                                                        });

                                                    } else {
                                                        if (LVDataTransfer.getInstance().getDataBean().questionList != null) {
                                                            LivingACEDialog.getInstance(2, LVDataTransfer.getInstance().getDataBean().questionList.getPaperId(), miniQuestionList.get(index), -1).show(((DActivity) context).getSupportFragmentManager(), null);
                                                            LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);//隐藏试卷关闭按钮
                                                            LVDataTransfer.getInstance().getDataBean().stkClose.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs the interceptor with no chain and no message, which starts the paper, question-list and
     * quiz-config loads; only success refreshes miniQuestionList, and errors leave it null until a
     * later command retries.
     */
    private void requestQuestionList() {
        LivingACEQBankInterceptor liveingACEQBankInterceptor = new LivingACEQBankInterceptor((ViewBuilder) viewBuilder, new LivingACEQbankCallback() {
            @Override
            public void onSuccess() {
                miniQuestionList = ToolUtils.resetQuestionList(LVDataTransfer.getInstance().getDataBean().questionList);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onException() {

            }
        });
        liveingACEQBankInterceptor.intercept(null, null);
    }
}
