/*
 * Shows a timed in-class quiz question over a live stream (showType 2) or a replay (showType 1),
 * collects one tap as the answer, submits it, and then renders a result view with per-option
 * percentages and highlighted user and right answers. Callers must go through
 * getInstance(showType, userAnswerId, question, position), which writes the question and its
 * context into static fields and returns one shared dialog instance; onActivityCreated reads those
 * statics, so they must be set before the dialog is shown. A CountDownTimer drives the clock. Its
 * finish path, the submit callbacks and the question-list refresh all end in answerAfter, which
 * decides the outcome from status. Status, the static reviewstatus and the data bean's
 * notLoginLivingUserSelect move together: 1 unanswered, 4 picked, 2 right, 3 wrong. hideAnim and
 * showAnim shrink the dialog into a floating entry held by LVDataTransfer's data bean and restore
 * it.
 */
package duia.living.sdk.core.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewImpl;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.ApplicationsHelper;
import duia.living.sdk.core.helper.common.BaseDialogHelper;
import duia.living.sdk.core.helper.common.BindingClickHelper;
import duia.living.sdk.core.helper.common.CommonUtils;
import com.evdanix.living_sdk.living.LivingUtils;
import duia.living.sdk.core.helper.common.SPUtils;
import duia.living.sdk.core.helper.common.SystemTimeHelper;
import duia.living.sdk.core.helper.common.ToastHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingSubmitAnswer;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.model.RecordFilterListEntity;
import duia.living.sdk.core.net.anytimeclassroomexamination.BaseACEModel;
import duia.living.sdk.core.net.anytimeclassroomexamination.MVPACEModelCallbacks;
import duia.living.sdk.core.presenter.AnyTimeClassRoomExaminationPresenter;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.questionbankview.QbankTitleBodyTextView;
import duia.living.sdk.core.view.control.living.LivingACEQbankCallback;
import duia.living.sdk.core.view.control.record.RecordACEDismissCallback;
import duia.living.sdk.core.view.control.record.RecordACEQbankCallback;
import duia.living.sdk.core.view.control.record.RecordACESeekToCallback;
import duia.living.sdk.living.play.chain.interceptor.LivingACEQBankInterceptor;
import duia.living.sdk.record.play.chain.interceptor.RecordACEQBankInterceptor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 随堂考dialog（直播、回放）
 */
public class LivingACEDialog extends BaseDialogHelper implements BaseViewImpl.OnClickListener {
    ImageView lv_ace_close;
    TextView lv_ace_top_time;
    LinearLayout lv_ace_list_layout;
    QbankTitleBodyTextView lv_ace_question_title;
    /**
     * Only countdown for this dialog; it updates both the dialog clock and the shared stkTime
     * label and is cancelled by stopTimer and onDestroy.
     */
    CountDownTimer mDownTimer;
    /**
     * Set true in onStart and onActivityCreated, false in onPause, onDestroyView and onDestroy; it
     * is static, so other classes can read it without holding the instance.
     */
    public static boolean isshow;//dialog是否展示
    /**
     * Lazily created shared instance handed out by getInstance; the window configuration is
     * applied only when it is first built.
     */
    public static LivingACEDialog dialogFragment;
    LinearLayout answer_ll;
    TextView tv_stk_dati_finish_title;
    TextView tv_stk_dati_finish_content;
    ImageView iv_stk_top_icon;
    /**
     * Static mirror of status: reset to 0 by getInstance, set to 1 when the option list is built,
     * 4 on a tap, and 2 or 3 once graded.
     */
    static int reviewstatus;
    NestedScrollView nsl_stk;
    TextView tv_stk_dati_comment_content;
    LinearLayout rl_stk_dati_comment_rootview;
    TextView tv_stk_dati_comment_again;
    TextView tv_pack_up;
    ConstraintLayout teacher_comment_cl;
    /**
     * Static question being shown; set by getInstance, replaced by refreshed copies in resetData
     * and requestQuestionList, and nulled in onDestroy.
     */
    static LivingTitle question;
    /**
     * Sent as the question id of the submission in submitAnswer; cleared in onDestroy.
     */
    static String userAnswerId;
    /**
     * A value of 1 is kept through the timer's end when nothing was picked, so answerAfter shows
     * the unanswered icon instead of grading.
     */
    int status = 1; //初始化答题状态（1：未答题，2: 答对，3:答错，4:已作答）默认1
    static int showType = 1; //用户显示dialog类型（1：回放，2，直播）//默认1
    /**
     * Recomputed from action flag 512 in onActivityCreated; it only chooses which comment text
     * answerAfter shows.
     */
    boolean isvip = true;
    /**
     * Holds the optionId of the tapped option, not its row index; 0 until a tap, and ToolUtils
     * converts it to an answer string for submitting and grading.
     */
    int selectAnswer = 0;
    /**
     * Live mode stores the instruction start time here; replay mode stores the instruction end
     * time in seconds.
     */
    long timestamp;
    /**
     * Live countdown length in milliseconds, from aceCountTime seconds times 1000.
     */
    int startTime;
    /**
     * Whole seconds elapsed since the countdown began, refreshed every tick and sent as the answer
     * time in submitAnswer.
     */
    long timeOfUse;
    AnyTimeClassRoomExaminationPresenter examinationPresenter;
    /**
     * Static, so one listener serves every instance; onDestroy passes it recordIsSubmit.
     */
    static RecordACEDismissCallback dismissCallback;
    /**
     * Set through setSeekTo; used to move the replay to the question's start time when the
     * question opens and on retry.
     */
    RecordACESeekToCallback seekToCallback;
    /**
     * Marker that resetData looks for in replay broadcast messages to find question cues.
     */
    public static final String CS = "CS";
    /**
     * Index into the filtered cue list that resetData builds; it is not the question number
     * written in the message.
     */
    static int questionPostion;//题目出现的位置
    /**
     * The pattern has no fraction digits, so a ratio is rounded to a whole number, for example
     * 33.3 becomes "33" and then "33%".
     */
    DecimalFormat df = new DecimalFormat("######0");
    boolean record_qBack_status = false;//回放练习题是否答对
    boolean record_qBack_result_status = false;//是否展示答题结果
    /**
     * Becomes true only in the submit success callback and is reported to dismissCallback when the
     * dialog is destroyed.
     */
    boolean recordIsSubmit = false;//是否提交试卷 回放

    /**
     * Writes every argument into static fields before returning the shared instance, so a second
     * call also changes the question seen by an instance that is already built; reviewstatus is
     * reset to 0 each time.
     */
    public static LivingACEDialog getInstance(int showType, String userAnswerId, LivingTitle question, int questionPostion) {
        LivingACEDialog.showType = showType;
        LivingACEDialog.question = question;
        LivingACEDialog.userAnswerId = userAnswerId;
        LivingACEDialog.reviewstatus = 0;
        LivingACEDialog.questionPostion = questionPostion;
        return getInstance();

    }

    /**
     * Builds the singleton on first use: centred, dimmed, full width, and not cancellable by the
     * back key or an outside touch, so the dialog closes only from code or from the close button.
     */
    private static LivingACEDialog getInstance() {
        if (dialogFragment != null)
            return dialogFragment;
        dialogFragment = new LivingACEDialog();
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setDimEnabled(true);
        dialogFragment.setWidth(1F);
        dialogFragment.setCanceledBack(false);//返回键取消
        dialogFragment.setCanceledOnTouchOutside(false);//点击dialog外边不会关闭
        return dialogFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Marks the dialog as visible each time the fragment starts, including after onPause
        // cleared the flag.
        isshow = true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.lv_dialog_ace_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        isshow = true;

        // A new presenter is made each time the view is created; submitAnswer depends on it.
        examinationPresenter = new AnyTimeClassRoomExaminationPresenter();
        isvip = LVDataTransfer.getInstance().getLvData().containAction(512);

        // Views must be bound before listeners are attached and before either branch below touches
        // them.
        initView(view);
        initListener();

        // Live countdown ends at livingInstructionsStartTime plus aceCountTime seconds, both in
        // milliseconds. For example, start 1,000,000, count 60 and now 1,045,000 give 1,060,000 −
        // 1,045,000 = 15,000 ms left; a result under 1000 shows the result at once.
        if (showType == 2) {
            timestamp = LVDataTransfer.getInstance().getDataBean().livingInstructionsStartTime;
            startTime = LVDataTransfer.getInstance().getDataBean().aceCountTime * 1000;
            long systemTime = SystemTimeHelper.getInstance().currentTimeMillis();
            startTimer((timestamp + startTime) - systemTime);
            //判断是否作答，如果有答题记录，直接展示结果
            if (question.getUserAnswers() == null || question.getUserAnswers().get(0) == null
                    || TextUtils.isEmpty(question.getUserAnswers().get(0).getAnswer())) {
                initAnsWerList();
            } else {
                onAnswerFinish();
            }
        } else if (showType == 1) {
            // Replay with no recorded answer seeks the player to the question, then counts down
            // the length of the instruction window.
            if (question.getUserAnswers() == null || question.getUserAnswers().get(0) == null
                    || TextUtils.isEmpty(question.getUserAnswers().get(0).getAnswer())) {
                //回放跳转到题目开始位置
                if (seekToCallback != null) {
                    seekToCallback.aceSeekTo(LVDataTransfer.getInstance().getDataBean().recordInstructionsStartTime * 1000L);
                }
                timestamp = LVDataTransfer.getInstance().getDataBean().recordInstructionsEndTime;
                long starTime = LVDataTransfer.getInstance().getDataBean().recordInstructionsStartTime;//时间戳 秒
                // Start and end are in seconds, so the difference is scaled to milliseconds. For
                // example, start 120 and end 150 give 30,000 ms.
                startTimer((timestamp - starTime) * 1000L);
                initAnsWerList();
            } else {
                // Status 4 makes answerAfter take the recorded-answer path and grade it; no timer
                // is started in this case.
                status = 4;
                answerAfter();
            }
        }
    }

    /**
     * Binds only the fixed buttons; the option rows get their own listener inside initAnsWerList
     * each time they are rebuilt.
     */
    public void initListener() {
        BindingClickHelper.setOnClickListener(lv_ace_close, this);
        BindingClickHelper.setOnClickListener(tv_stk_dati_comment_again, this);
        BindingClickHelper.setOnClickListener(tv_pack_up, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lv_ace_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_stk_dati_comment_again) {//再做一题
            teacher_comment_cl.setVisibility(View.GONE);
            initAnsWerList();
            timestamp = LVDataTransfer.getInstance().getDataBean().recordInstructionsEndTime;
            long starTime = LVDataTransfer.getInstance().getDataBean().recordInstructionsStartTime;//时间戳 秒
            startTimer((timestamp - starTime) * 1000);
            if (seekToCallback != null) {
                seekToCallback.aceSeekTo(LVDataTransfer.getInstance().getDataBean().recordInstructionsStartTime * 1000L);
            }
            record_qBack_status = false;
            record_qBack_result_status = false;
        } else if (v.getId() == R.id.tv_pack_up) {
            // Collapses the dialog into the floating entry instead of dismissing it.
            hideAnim();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isshow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isshow = false;
    }


    /**
     * 开启定时器
     */
    private void startTimer(long millisUntil) {
        if (millisUntil < 1000L) {
            lv_ace_top_time.setText("00:00");
            LVDataTransfer.getInstance().getDataBean().stkTime.setText("查看结果");
            LVDataTransfer.getInstance().getDataBean().stkClose.setVisibility(View.VISIBLE);
            if (status != 4) {
                status = 1;
            }
            answerAfter();
            stopTimer();
        }
        // Ticks every 1000 ms; onTick reformats the remaining milliseconds as minutes and seconds,
        // for example 75,000 ms becomes "01:15".
        mDownTimer = new CountDownTimer(millisUntil, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //更新倒计时现显示
                try {
                    String s = new SimpleDateFormat("mm:ss").format(new Date(Long.parseLong(String.valueOf(millisUntilFinished))));
                    lv_ace_top_time.setText(s);
                    // The shared label may be absent, so it is updated only when ToolUtils.NonNull
                    // reports it present.
                    if (ToolUtils.NonNull(LVDataTransfer.getInstance().getDataBean().stkTime)) {
                        LVDataTransfer.getInstance().getDataBean().stkTime.setText(s);
                    }
                    // Example: a 30,000 ms countdown with 18,000 ms remaining gives (30,000 −
                    // 18,000) / 1000 = 12 seconds used.
                    timeOfUse = (millisUntil - millisUntilFinished) / 1000L;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Shows a waiting label while requestQuestionList fetches fresh data; its
                // callbacks then call answerAfter, which replaces this label by hiding the clock.
                lv_ace_top_time.setText("解析中");
                if (ToolUtils.NonNull(LVDataTransfer.getInstance().getDataBean().stkTime, LVDataTransfer.getInstance().getDataBean().stkClose)) {
                    LVDataTransfer.getInstance().getDataBean().stkTime.setText("查看结果");
                    LVDataTransfer.getInstance().getDataBean().stkClose.setVisibility(View.VISIBLE);
                }

                // When time runs out without a tap, status drops back to 1 so the result is drawn
                // as unanswered; a tap (status 4) is kept for grading.
                if (status != 4) {
                    status = 1;
                }
                requestQuestionList();
                stopTimer();
            }
        };
        mDownTimer.start();
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // May be called before any timer exists, for example from answerAfter on a recorded replay
        // answer, hence the null check.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }


    /**
     * 答题完成展示解析（公共）
     */
    public void onAnswerFinish() {
        lv_ace_close.setVisibility(View.GONE);
        answer_ll.setVisibility(View.GONE);
        tv_stk_dati_finish_title.setVisibility(View.VISIBLE);
        tv_pack_up.setVisibility(View.VISIBLE);
        rl_stk_dati_comment_rootview.setVisibility(View.VISIBLE);
        tv_stk_dati_finish_content.setVisibility(View.VISIBLE);
        lv_ace_question_title.setTitleBody("");
    }


    /**
     * 每次进入页面初始化第一次作答
     */
    @SuppressLint("SetTextI18n")
    private void initAnsWerList() {
        status = 1;
        reviewstatus = 1;
        LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 1;
        selectAnswer = 0;
        //直播未作答 不能关闭
        if (showType == 2) {
            // In live mode the close button stays hidden until the result view turns it back on.
            lv_ace_close.setVisibility(View.GONE);
        }

        lv_ace_top_time.setVisibility(View.VISIBLE);
        answer_ll.setVisibility(View.VISIBLE);
        iv_stk_top_icon.setImageResource(R.drawable.lv_icon_stk_top);
        rl_stk_dati_comment_rootview.setVisibility(View.GONE);
        tv_stk_dati_finish_title.setVisibility(View.GONE);
        tv_pack_up.setVisibility(View.GONE);
        tv_stk_dati_finish_content.setVisibility(View.GONE);
        tv_stk_dati_comment_content.setVisibility(View.GONE);//老师解析
        tv_stk_dati_comment_again.setVisibility(View.GONE);//再做一题
        // Clears the rows from an earlier build, so retry never stacks duplicate options.
        lv_ace_list_layout.removeAllViews();

        lv_ace_question_title.setTitleBody(question.getTitleDes());

        for (int i = 0; i < question.getOptions().size(); i++) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_anytime_classroom_selected, null);
            TextView aceOption = item.findViewById(R.id.item_ace_option);
            QbankTitleBodyTextView aceBodyTextView = item.findViewById(R.id.item_ace_body_text);
            // The tag is the row index; the click handler reads it back to look up the option.
            aceBodyTextView.setTag(i);
            // The label is the letter ToolUtils derives from the option's id, followed by ". ".
            aceOption.setText(ToolUtils.getQbankOption(question.getOptions().get(i).getOptionId()) + ". ");
            aceBodyTextView.setTitleBody(ToolUtils.removeOuterPTag(question.getOptions().get(i).getOptionDes()));
            //item点击选择事件
            BindingClickHelper.setOnClickListenerNetRequest(aceBodyTextView, new BaseViewImpl.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap is rejected before any state changes, so the
                    // question stays unanswered and can be tapped again.
                    if (!LivingUtils.hasNetWorkConection(getActivity())) {
                        ToastHelper.showCenterMessage("网络连接失败，请检查网络设置");
                        return;
                    }
                    int tag = (int) v.getTag();
                    // Status becomes 4 before submitAnswer, so a later requestAnswer or
                    // answerAfter grades this pick rather than treating it as unanswered.
                    status = 4;
                    reviewstatus = 4;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 4;
                    selectAnswer = question.getOptions().get(tag).getOptionId();
                    submitAnswer();
                    if (showType == 2) {//直播点击提交直接初始化外层答题结果ui
                        // Replay stays on the option list here; its view changes only when the
                        // submit success leads to resetData and answerAfter.
                        onAnswerFinish();
                    }

                }
            });
            lv_ace_list_layout.addView(item);
        }


    }


    /**
     * 答题判断
     */
    public void requestAnswer() {
        try {
            String rightAnswer = question.getRightAnswers().get(0).getAnswer();//正确答案

            String userAnswer = "";
            //线上直播选择答案
            if (question.getUserAnswers() != null && question.getUserAnswers().get(0) != null && !TextUtils.isEmpty(question.getUserAnswers().get(0).getAnswer())) {
                userAnswer = question.getUserAnswers().get(0).getAnswer();//用户选择答案
                status = 4;//状态状态为已作答
                reviewstatus = 4;
            } else {
                if (question.getQuestionType() == 1) {//单选
                    userAnswer = ToolUtils.getQbankOption(selectAnswer);
                } else if (question.getQuestionType() == 3) {//判断题
                    userAnswer = ToolUtils.getQbankOptionJudge(selectAnswer);
                }
            }

            // Only a picked or recorded answer is graded; 1 stays 1.
            if (status != 1) {
                if (rightAnswer.equals(userAnswer)) {
                    status = 2;
                    reviewstatus = 2;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 2;
                } else {
                    status = 3;
                    reviewstatus = 3;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 答案出来初始化的页面
     */
    public void answerAfter() {
        try {
            lv_ace_close.setVisibility(View.VISIBLE);
            answer_ll.setVisibility(View.VISIBLE);
            rl_stk_dati_comment_rootview.setVisibility(View.GONE);
            tv_stk_dati_finish_title.setVisibility(View.GONE);
            tv_pack_up.setVisibility(View.GONE);
            tv_stk_dati_finish_content.setVisibility(View.GONE);
            tv_stk_dati_comment_content.setVisibility(View.GONE);
            tv_stk_dati_comment_again.setVisibility(View.GONE);
            lv_ace_list_layout.removeAllViews();

            // Replay with status 1 keeps an empty answer, so no row gets the user highlight.
            String userAnswer;
            if (showType == 1) {
                //回放作答
                if (status != 1) {
                    if (question.getUserAnswers() != null && question.getUserAnswers().get(0) != null && !TextUtils.isEmpty(question.getUserAnswers().get(0).getAnswer())) {
                        userAnswer = question.getUserAnswers().get(0).getAnswer();//用户选择答案
                        status = 4;
                        reviewstatus = 4;
                        LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 4;
                    } else {
                        if (question.getQuestionType() == 1) {//单选
                            userAnswer = ToolUtils.getQbankOption(selectAnswer);
                        } else if (question.getQuestionType() == 3) {//判断题
                            userAnswer = ToolUtils.getQbankOptionJudge(selectAnswer);
                        } else {
                            userAnswer = "";
                        }
                    }
                } else {
                    userAnswer = "";
                }

            } else {
                //统一用户答案来至线上 未作答
                if (question.getUserAnswers() != null && question.getUserAnswers().get(0) != null && !TextUtils.isEmpty(question.getUserAnswers().get(0).getAnswer())) {
                    userAnswer = question.getUserAnswers().get(0).getAnswer();//用户选择答案
                    status = 4;
                    reviewstatus = 4;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 4;
                } else {
                    if (question.getQuestionType() == 1) {//单选
                        userAnswer = ToolUtils.getQbankOption(selectAnswer);
                    } else if (question.getQuestionType() == 3) {//判断题
                        userAnswer = ToolUtils.getQbankOptionJudge(selectAnswer);
                    } else {
                        userAnswer = "";
                    }
                }
            }


            // Total responders are the right count plus the wrong count; keeping it a double makes
            // the percentage division below floating point.
            double allAnswerCount = question.getTruePeople() + question.getFalsePeople();//全体答案总数
            String rightAnswer = question.getRightAnswers().get(0).getAnswer();//正确答案


            lv_ace_top_time.setVisibility(View.GONE);
            // Ends any running countdown, since this view can appear before the timer finishes
            // (recorded answer or a short window).
            stopTimer();

            // Status 1 gets the unanswered icon and skips grading, so status stays 1.
            if (status != 1) {
                if (rightAnswer.equals(userAnswer)) {//判断正误ui
                    iv_stk_top_icon.setImageResource(R.drawable.lv_icon_stk_dadui);
                    status = 2;
                    reviewstatus = 2;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 2;
                } else {
                    iv_stk_top_icon.setImageResource(R.drawable.lv_icon_stk_dacuo);
                    status = 3;
                    reviewstatus = 3;
                    LVDataTransfer.getInstance().getDataBean().notLoginLivingUserSelect = 3;
                }
            } else {
                iv_stk_top_icon.setImageResource(R.drawable.lv_icon_stk_weida);
            }
            //展示答案
            //回放老师评论
            if (showType == 1) {
                teacher_comment_cl.setVisibility(View.VISIBLE);
                tv_stk_dati_comment_again.setVisibility(View.VISIBLE);//再做一题
            } else {
                teacher_comment_cl.setVisibility(View.GONE);
                tv_stk_dati_comment_again.setVisibility(View.GONE);//再做一题
            }
            if (isvip) {
                tv_stk_dati_comment_content.setText(R.string.v5_living_stk_vipdadui);
            } else {
                tv_stk_dati_comment_content.setText(R.string.v5_living_stk_notvipdadui);
            }

            lv_ace_question_title.setTitleBody(question.getTitleDes());

            for (int i = 0; i < question.getOptions().size(); i++) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_anytime_classroom_selected, null);
                TextView itemAcePrece = item.findViewById(R.id.item_ace_prece);
                QbankTitleBodyTextView aceBodyTextView = item.findViewById(R.id.item_ace_body_text);
                TextView aceOption = item.findViewById(R.id.item_ace_option);
                // Example: an option with fallibility 7 out of 20 responders gives 7 / 20 × 100 =
                // 35, shown as "35%". With no responders the label keeps its inflated text but is
                // still made visible.
                if (allAnswerCount > 0) {//有作答人数时才展示百分比
                    double allCount = question.getOptions().get(i).getFallibility();
                    itemAcePrece.setText(Integer.parseInt(df.format((allCount / allAnswerCount) * 100)) + "%");
                }

                itemAcePrece.setVisibility(View.VISIBLE);
                aceOption.setText(ToolUtils.getQbankOption(question.getOptions().get(i).getOptionId()) + ". ");
                aceBodyTextView.setTitleBody(ToolUtils.removeOuterPTag(question.getOptions().get(i).getOptionDes()));
                //判断选中哪个选项文字变红
                if (question.getQuestionType() == 1) {
                    // The user's answer string is turned back into a row index by ToolUtils and
                    // compared with the loop index.
                    if (i == ToolUtils.getQbankOption(userAnswer)) {
                        aceBodyTextView.setTextColor(getResources().getColor(R.color.cl_f06770));
                        aceOption.setTextColor(getResources().getColor(R.color.cl_f06770));
                        itemAcePrece.setTextColor(getResources().getColor(R.color.cl_f06770));
                    }
                } else if (question.getQuestionType() == 3) {
                    if (i == ToolUtils.getQbankOptionJudge(userAnswer)) {
                        aceBodyTextView.setTextColor(getResources().getColor(R.color.cl_f06770));
                        aceOption.setTextColor(getResources().getColor(R.color.cl_f06770));
                        itemAcePrece.setTextColor(getResources().getColor(R.color.cl_f06770));
                    }
                }

                //正确答案选项文字变绿色
                if (question.getQuestionType() == 1) {//单选
                    if (i == ToolUtils.getQbankOption(rightAnswer)) {
                        aceBodyTextView.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                        aceOption.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                        itemAcePrece.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                    }
                } else if (question.getQuestionType() == 3) {//判断
                    if (i == ToolUtils.getQbankOptionJudge(rightAnswer)) {
                        aceBodyTextView.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                        aceOption.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                        itemAcePrece.setTextColor(getResources().getColor(R.color.lv_cl_47c88a));
                    }
                }
                lv_ace_list_layout.addView(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports whether a submission succeeded before clearing state, so the listener sees this
        // dialog's result.
        if (dismissCallback != null) {
            dismissCallback.dismiss(recordIsSubmit);
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // Clearing the statics means the next getInstance call must supply a new question before
        // the dialog is shown again.
        question = null;
        userAnswerId = null;
        isshow = false;
        remove();
    }

    /**
     * Two fields are bound to ids with different names: tv_stk_dati_finish_title uses
     * tv_stk_dati_comment_title, and iv_stk_top_icon uses lv_ace_top_icon.
     */
    private void initView(View view) {
        lv_ace_top_time = view.findViewById(R.id.lv_ace_top_time);
        lv_ace_close = view.findViewById(R.id.lv_ace_close);
        lv_ace_list_layout = view.findViewById(R.id.lv_ace_list_layout);
        lv_ace_question_title = view.findViewById(R.id.lv_ace_question_title);

        answer_ll = view.findViewById(R.id.answer_ll);
        rl_stk_dati_comment_rootview = view.findViewById(R.id.rl_stk_dati_comment_rootview);
        tv_stk_dati_finish_title = view.findViewById(R.id.tv_stk_dati_comment_title);
        tv_stk_dati_comment_again = view.findViewById(R.id.tv_stk_dati_comment_again);

        tv_stk_dati_finish_content = view.findViewById(R.id.tv_stk_dati_finish_content);
        tv_stk_dati_comment_content = view.findViewById(R.id.tv_stk_dati_comment_content);
        tv_pack_up = view.findViewById(R.id.tv_pack_up);
        nsl_stk = view.findViewById(R.id.nsl_stk);
        iv_stk_top_icon = view.findViewById(R.id.lv_ace_top_icon);
        teacher_comment_cl = view.findViewById(R.id.teacher_comment_cl);
    }


    /**
     * 答案提交
     */
    public void submitAnswer() {
        LVDataTransfer.getInstance().resetAnyTimeClassRoomExaminationView();
        LivingSubmitAnswer livingSubmitAnswer = new LivingSubmitAnswer();
        livingSubmitAnswer.setDeviceId(CommonUtils.getUniqueID(ApplicationsHelper.context()));
        livingSubmitAnswer.setTime(timeOfUse);
        // Concatenating with an empty string turns the course id into a String for the prefix.
        String courseId = "" + LVDataTransfer.getInstance().getLvData().courseId;

        String examinationStatus;
        if (showType == 1) {
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 4)) {
                examinationStatus = "O_" + courseId;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {

                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                    examinationStatus = "M_" + courseId;
                } else {
                    examinationStatus = "C_" + courseId;
                }
            } else {
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                    examinationStatus = "M_" + courseId;
                } else {
                    examinationStatus = "C_" + courseId;
                }
            }
        } else {
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 1)) {
                examinationStatus = "O_" + courseId;
            } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {

                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                    examinationStatus = "M_" + courseId;
                } else {
                    examinationStatus = "C_" + courseId;
                }
            } else {
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                    examinationStatus = "M_" + courseId;
                } else {
                    examinationStatus = "C_" + courseId;
                }
            }
        }
        livingSubmitAnswer.setExaminationId(examinationStatus);
        livingSubmitAnswer.setQuestionId(userAnswerId);

        List<LivingSubmitAnswer.AsBeanX> asBeanXList = new ArrayList<>();
        LivingSubmitAnswer.AsBeanX asBeanX = new LivingSubmitAnswer.AsBeanX();
        asBeanX.setTestQuestionId(question.getTitleId() + "");
        asBeanXList.add(asBeanX);

        ArrayList<LivingSubmitAnswer.AsBeanX.AsBean> asBeanList = new ArrayList<>();
        LivingSubmitAnswer.AsBeanX.AsBean asBean = new LivingSubmitAnswer.AsBeanX.AsBean();
        // Only single-choice and true/false questions get an answer value; other types send the
        // answer with no value set.
        if (question.getQuestionType() == 1) {//单选
            asBean.setUserAnswer(ToolUtils.getQbankOption(selectAnswer));
        } else if (question.getQuestionType() == 3) {//判断题
            asBean.setUserAnswer(ToolUtils.getQbankOptionJudge(selectAnswer));
        }
        asBeanList.add(asBean);
        asBeanX.setUserAnswerList(asBeanList);

        livingSubmitAnswer.setAnswerList(asBeanXList);

        examinationPresenter.submitAnswer(livingSubmitAnswer, new MVPACEModelCallbacks<LivingPaper<LivingTitleGroup>>() {
            @Override
            public void onSuccess(LivingPaper<LivingTitleGroup> data) {
                // Only replay re-renders from the returned paper; live has already shown the
                // finished panel and waits for the timer.
                if (showType == 1) {
                    resetData(data);
                }
                recordIsSubmit = true;
            }

            @Override
            public void onException(BaseACEModel model) {
                // On a failed submit only local grading runs; recordIsSubmit stays false and no
                // view changes here.
                requestAnswer();
            }

            @Override
            public void onError(Throwable e) {
                requestAnswer();
            }
        });
    }


    /**
     * 初始化Seek to
     */
    public void setSeekTo(RecordACESeekToCallback seekTo) {
        this.seekToCallback = seekTo;
    }


    /**
     * 回放dialog关闭回调
     *
     * @param listener
     */
    public static void onDismissListener(RecordACEDismissCallback listener) {
        dismissCallback = listener;
    }


    /**
     * 回放作答提交结束以后处理消息列表CS
     * 根据返回的题目列表找到对应的题目和答案
     */
    public void resetData(LivingPaper<LivingTitleGroup> data) {
        List<LivingTitle> livingTitle = ToolUtils.resetQuestionList(data);
        List<RecordFilterListEntity> list = new ArrayList<>();
        for (ReplayBroadCastMsg msg : LVDataTransfer.getInstance().getDataBean().broadCastMsgList) {
            try {
                if (ToolUtils.removeAllSpace(msg.getContent()).toUpperCase().contains(CS)) {
                    // The number is taken from the content without upper-casing, starting after
                    // the first two characters, so the marker must open the message for the parse
                    // to succeed.
                    int message = Integer.parseInt(ToolUtils.removeAllSpace(msg.getContent()).substring(2));
                    if (message != 0) {
                        RecordFilterListEntity recordFilterListEntity = new RecordFilterListEntity();
                        recordFilterListEntity.setLivingTitle(livingTitle.get(message - 1));
                        recordFilterListEntity.setRecordStartTime(msg.getTime());
                        recordFilterListEntity.setContent(ToolUtils.removeAllSpace(msg.getContent()));
                        list.add(recordFilterListEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored on the shared data bean so other replay code can read the rebuilt list.
        LVDataTransfer.getInstance().getDataBean().record_question_list = list;
        question = list.get(questionPostion).getLivingTitle();
        answerAfter();
    }


    /**
     * 请求列表
     */
    private void requestQuestionList() {
        if (showType == 2) {//直播
            LivingACEQBankInterceptor livingACEQBankInterceptor = new LivingACEQBankInterceptor(null, new LivingACEQbankCallback() {
                @Override
                public void onSuccess() {
                    // The dialog may have been destroyed, and question nulled, before this
                    // callback arrives.
                    if (question == null) {
                        return;
                    }
                    List<LivingTitle> questionsList = ToolUtils.resetQuestionList(LVDataTransfer.getInstance().getDataBean().questionList);
                    for (LivingTitle data : questionsList) {
                        if (data.getTitleId() == question.getTitleId()) {
                            question = data;
                        }
                    }
                    answerAfter();
                }

                @Override
                public void onError() {
                    requestAnswer();
                    answerAfter();
                }

                @Override
                public void onException() {
                    requestAnswer();
                    answerAfter();
                }
            });
            livingACEQBankInterceptor.intercept(null, null);
        } else {
            RecordACEQBankInterceptor livingACEQBankInterceptor = new RecordACEQBankInterceptor(null, new RecordACEQbankCallback() {
                @Override
                public void onSuccess() {
                    List<LivingTitle> questionsList = ToolUtils.resetQuestionList(LVDataTransfer.getInstance().getDataBean().questionList);

                    for (LivingTitle data : questionsList) {
                        if (data.getTitleId() == question.getTitleId()) {
                            question = data;
                        }
                    }
                    answerAfter();
                }

                @Override
                public void onError() {
                    requestAnswer();
                    answerAfter();
                }

                @Override
                public void onException() {
                    requestAnswer();
                    answerAfter();
                }
            });
            livingACEQBankInterceptor.intercept(null, null);
        }


    }


    /**
     * 隐藏dialog
     */
    public void hideDialog() {
        if (ToolUtils.NonNull(getDialog())) {
            getDialog().hide();
        }


    }

    /**
     * Over 500 ms it shrinks the view to 0.2 scale, fades it out and slides it away from centre.
     * At the end it hides the window, shows the floating entry and wires that entry to showAnim.
     * The listener is added after start() and still fires, because the end comes later. If
     * anything throws, the entry is hidden and unbound.
     */
    public void hideAnim() {
        try {

            // Flag on the shared data bean saying the dialog is collapsed; showAnim clears it.
            LVDataTransfer.getInstance().getDataBean().isShowSTKDialog = true;
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(getView(), "scaleY", new float[]{1.0F, 0.2F});
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(getView(), "scaleX", new float[]{1.0F, 0.2F});
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(getView(), "alpha", new float[]{1.0F, 0.0F});
            // Integer pixel offsets from the screen centre; for example, a 1080 px wide screen
            // gives 1080 / 2 − 110 = 430. showAnim must use the same values to return the dialog
            // to its place.
            ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(getView(), "translationX", 0, ScreenUtils.getScreenWidth(getActivity()) / 2 - 110);
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(getView(), "translationY", 0, ScreenUtils.getScreenHeight(getActivity()) / 2 - 350);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(animatorY).with(animatorX).with(animatorTranslationX).with(animatorTranslationY).with(animatorAlpha);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ToolUtils.NonNull(getDialog()))
                        getDialog().hide();
                    LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.VISIBLE);
                    SPUtils spUtils = new SPUtils(getActivity(), "duia_living_markTime");
                    // The guide animation runs only while the "stk_suide_show" preference is
                    // missing (default −1).
                    int guideShow = spUtils.getInt("stk_suide_show", -1);
                    if (guideShow < 0) {
                        ToolUtils.guideShowAnim(getActivity(), LVDataTransfer.getInstance().getDataBean().stkGuide);
                    }

                    LVDataTransfer.getInstance().getDataBean().stkcl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAnim();
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LVDataTransfer.getInstance().getDataBean().stkcl.setOnClickListener(null);
            LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);
        }

    }

    /**
     * Reverses hideAnim. It clears the collapsed flag, hides the entry, shows the window again and
     * animates from the same offsets back to 0 with full scale and opacity. It then unbinds the
     * entry and hides the guide, and the catch hides both entry and guide.
     */
    public void showAnim() {
        try {
            LVDataTransfer.getInstance().getDataBean().isShowSTKDialog = false;
            LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);
            if (ToolUtils.NonNull(getDialog())) {
                getDialog().show();
            }
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(getView(), "scaleY", new float[]{0.2F, 1.0F});
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(getView(), "scaleX", new float[]{0.2F, 1.0F});
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(getView(), "alpha", new float[]{0.0F, 1.0F});
            ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(getView(), "translationX", ScreenUtils.getScreenWidth(getActivity()) / 2 - 110, 0);
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(getView(), "translationY", ScreenUtils.getScreenHeight(getActivity()) / 2 - 350, 0);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(animatorY).with(animatorX).with(animatorTranslationX).with(animatorTranslationY).with(animatorAlpha);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();
            LVDataTransfer.getInstance().getDataBean().stkcl.setOnClickListener(null);
            LVDataTransfer.getInstance().getDataBean().stkGuide.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            LVDataTransfer.getInstance().getDataBean().stkcl.setOnClickListener(null);
            LVDataTransfer.getInstance().getDataBean().stkcl.setVisibility(View.GONE);
            LVDataTransfer.getInstance().getDataBean().stkGuide.setVisibility(View.GONE);
        }


    }


}
