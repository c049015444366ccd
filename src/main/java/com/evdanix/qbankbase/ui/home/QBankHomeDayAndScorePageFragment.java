/*
 * Shows the exam countdown and target score on the home page, and lets a logged-in user open
 * screens to change them. The numbers arrive only through EventBus while the fragment is started.
 * A home-refresh event carries a UserSubjectStatistics that initDayNum and initTargetScore turn
 * into text, and a null payload resets both numbers to "--". Taps on either row check login first,
 * then either start the edit activity or show the login tip. The popup and dialog helpers each
 * keep one lazily built instance and dim or size the window around it.
 */
package com.evdanix.qbankbase.ui.home;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.utils.DateUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.SetExamDatePop;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页考试日期与目标分数
 */
public class QBankHomeDayAndScorePageFragment extends QbankBaseFragment implements View.OnClickListener {

    /**
     * The root view is kept as the anchor for bottom popups in showFromBottomPop.
     */
    private View mView;

    private TextView mQbankHomePageDayNumTv;
    private TextView mQbankHomePageDayTv;
    private TextView mQbankHomePageSetDayTv;

    private TextView mQbankHomePageScoreNumTv;
    private LinearLayout mQbankHomePageSetDayLl;
    private LinearLayout mQbankHomePageSetTargetScoreLl;
    /**
     * Both are built on first use and then reused, so later calls only configure and show them
     * again.
     */
    private SetExamDatePop mQBankSetExamDatePop;
    private Dialog mSetTargetScoreDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_day_score,container,false);
        initView(mView);
        initListener();
        return mView;
    }

    private void initView(View view) {

        mQbankHomePageDayNumTv = (TextView) view.findViewById(R.id.qbank_home_page_day_num_tv);
        mQbankHomePageDayTv = (TextView) view.findViewById(R.id.qbank_home_page_day_tv);
        mQbankHomePageSetDayTv = (TextView) view.findViewById(R.id.qbank_home_page_set_day_tv);
        mQbankHomePageSetDayLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_set_day_ll);

        mQbankHomePageScoreNumTv = (TextView) view.findViewById(R.id.qbank_home_page_score_num_tv);
        mQbankHomePageSetTargetScoreLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_set_target_score_ll);
    }

    private void initListener() {
        mQbankHomePageSetDayLl.setOnClickListener(this);
        mQbankHomePageSetTargetScoreLl.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the fragment is registered once per visible
        // period. Events posted while it is stopped are not received, and the screen keeps its
        // last values until the next refresh event.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        // Other event codes on the shared default bus are ignored.
        if (msg.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            //题目统计
            if(msg.obj==null){
                mQbankHomePageDayNumTv.setText("--");
                mQbankHomePageScoreNumTv.setText("--");
                return;
            }
            // The payload must be a UserSubjectStatistics; both helpers read the same object.
            initDayNum((UserSubjectStatistics) msg.obj);
            initTargetScore((UserSubjectStatistics) msg.obj);
        }
    }

    public void initData() {

    }

    /**
     * 初始化倒数天数
     */
    private void initDayNum(UserSubjectStatistics userSubjectStatistics) {

        try {
            long accurateExamDate = userSubjectStatistics.getAccurateExamDate();
            long userExamDate = userSubjectStatistics.getUserExamDate();
            long comExamDate = userSubjectStatistics.getComExamDate();
            // Order of precedence: an exact exam date that is at most one day past shows a day
            // countdown and returns. Otherwise, including when the exact date is 0, the user-set
            // date and then the common date are shown as months.
            if(userSubjectStatistics.getAccurateExamDate()==0){
                //考试日期不存在
            }else if(accurateExamDate+1000*60*60*24>System.currentTimeMillis()){

                // The extra 24 hours keep the exact date showing on exam day itself. For example,
                // an exam at 09:00 yesterday still passes the check until 09:00 today, and
                // DateUtils.daysBetween supplies the count.
                mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.daysBetween(new Date(), new Date(accurateExamDate))));
                mQbankHomePageDayTv.setText("天");
                mQbankHomePageSetDayTv.setText("距离考试");
                return;
            }
            // Both 0 and -100 take the not-set path. That path falls back to the common exam date,
            // or to "--" days when that date is 0 too.
            if(userExamDate==0||userExamDate==-100){
                if(comExamDate!=0){
                    //一般日期
                    mQbankHomePageDayTv.setText("月");
                    mQbankHomePageSetDayTv.setText("预计开考");
                    mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.monthsBetween(comExamDate)));
                }else{
                    mQbankHomePageDayNumTv.setText("--");
                    mQbankHomePageDayTv.setText("天");
                    mQbankHomePageSetDayTv.setText("距离考试");
                }
            }else{
                //一般日期
                mQbankHomePageDayTv.setText("月");
                mQbankHomePageSetDayTv.setText("预计开考");
                mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.monthsBetween(userExamDate)));
            }

        } catch (Exception e) {
            // Any exception from the getters or DateUtils resets the number to "--" with the day
            // unit, leaving the caption text as it was.
            e.printStackTrace();
            mQbankHomePageDayNumTv.setText("--");
            mQbankHomePageDayTv.setText("天");
        }
    }

    /**
     * 初始化目标分数
     */
    private void initTargetScore(UserSubjectStatistics userSubjectStatistics) {
        double targetScore = userSubjectStatistics.getTargetScore();
        // A target of exactly 0 counts as unset and shows "--"; any other value goes through
        // AnswerReportUtils.formatScore.
        if (targetScore == 0) {
            mQbankHomePageScoreNumTv.setText("--");
        } else {
            mQbankHomePageScoreNumTv.setText(AnswerReportUtils.formatScore(targetScore));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both rows share this listener and are told apart by view id. Logged-out users get a
        // login tip tagged "exam_date" or "target_score" instead of the edit screen.
        if (id == R.id.qbank_home_page_set_day_ll) {
            //设置考试天数
            if (QbankUserInfo.isLogin()) {
                startActivity(new Intent(mContext, QBankHomeTargetDateActivity.class));
            } else {
                AnswerReportUtils.showLoginTip(mContext, "exam_date");
            }
        } else if (id == R.id.qbank_home_page_set_target_score_ll) {
            //设置目标分
            if (QbankUserInfo.isLogin()) {
                startActivity(new Intent(mContext, QBankHomeTargetScoreActivity.class));
            } else {
                AnswerReportUtils.showLoginTip(mContext, "target_score");
            }
        }
    }

    /**
     * 设置考试日期
     */
    private void showSetExamDayPop() {
        if (mQBankSetExamDatePop == null) {
            mQBankSetExamDatePop = new SetExamDatePop(mActivity);
        }
        // An already-showing popup is left as it is rather than shown again.
        if (!mQBankSetExamDatePop.isShowing()) {
            showFromBottomPop(mQBankSetExamDatePop, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            return;
        }
    }

    /**
     * 显示背影，变暗，半透明的弹窗
     */
    private void showFromBottomPop(PopupWindow window,
                                   final PopupWindow.OnDismissListener dismissListener) {
        // The popup is anchored to the fragment's root view at bottom centre. The activity is then
        // dimmed from alpha 1.0 to 0.5 over 500 ms, with setActivityAlpha applied on each
        // animation frame.
        window.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        // 设置背景为半透明
        AnswerReportUtils.animateBackgroundAlpha(1.0f, 0.5f, 500,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        AnswerReportUtils.setActivityAlpha(mActivity,
                                (float) animation.getAnimatedValue());
                    }
                });
        // 当pop消失时恢复屏幕背景
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the dim runs in reverse, from 0.5 back to 1.0 over 500 ms. The
                // caller's listener is called from inside the update callback, on every animation
                // frame.
                AnswerReportUtils.animateBackgroundAlpha(0.5f, 1.0f, 500,
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                AnswerReportUtils.setActivityAlpha(mActivity,
                                        (float) animation.getAnimatedValue());
                                if (dismissListener != null) {
                                    dismissListener.onDismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 设置目标分数
     */
    private void showSetTargetScoreDialog() {
        if (mSetTargetScoreDialog == null) {
            mSetTargetScoreDialog = new AlertDialog.Builder(mContext).create();
        }
        // Settings and content are reapplied on each call, since the reused dialog gets a freshly
        // inflated view and new click listeners every time.
        mSetTargetScoreDialog.setCanceledOnTouchOutside(true);
        mSetTargetScoreDialog.show();
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_set_target_score, null);
        final EditText editText = (EditText) v.findViewById(R.id.dialog_set_target_score_edit);
        ImageView closeIv = (ImageView) v.findViewById(R.id.dialog_set_target_score_close_iv);
        TextView completeTv = (TextView) v.findViewById(R.id.dialog_set_target_score_complete_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetTargetScoreDialog.dismiss();
            }
        });
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is saved before dismissing; an empty field saves nothing.
                saveTargetScore(editText.getText().toString());
                mSetTargetScoreDialog.dismiss();
            }
        });
        mSetTargetScoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // setContentView comes after show(), once the AlertDialog has installed its own layout, so
        // this custom view replaces that layout instead of being overwritten by it.
        mSetTargetScoreDialog.setContentView(v);
        Window window = mSetTargetScoreDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 允许弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 宽度为屏幕的80%
        p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        // For example, on a 1080 px wide screen the dialog width becomes 864 px. The edited
        // attributes take effect only through setAttributes.
        window.setAttributes(p);
    }

    private void saveTargetScore(String targetScore) {
        if (!TextUtils.isEmpty(targetScore)) {
            // The key joins the sku code, the subject code and a suffix, so each pair has its own
            // stored target; sku 12 with subject 3 gives "123_TARGET_SCORE". The text is parsed
            // with Integer.valueOf, so it must be a whole number.
            SharedPrefUtils.putInt(mContext, String.valueOf(QbankUserInfo.getInstance().getSkuCode()) + String.valueOf(
                    QbankUserInfo.getInstance().getSubjectCode()) + "_TARGET_SCORE",
                    Integer.valueOf(targetScore));
        }
    }
}
