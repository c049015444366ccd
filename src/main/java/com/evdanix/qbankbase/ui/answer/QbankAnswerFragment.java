/*
 * Shows one question page and is driven by a presenter. QbankAnswerPresenter calls the
 * QbankAnswerContract setters to fill the title, options, fill-in body, analysis and
 * self-evaluation views. User input comes back through the select layout, fill-in text view,
 * analysis view, grade dialog and self-evaluation buttons, and goes to the presenter's
 * updateAnswers, updateScore and updateState, all of which work on the Title held by mPresenter.
 * onCreateView must find the views, then wire listeners, then create the presenter, then register
 * on EventBus, because each step uses what the one before it set. Voice analysis plays through the
 * AudioPlayer singleton and is stopped when the page pauses or becomes invisible.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.api.QbankApiClient;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.QbankParamEncoder;
import com.evdanix.qbankbase.utils.ScoreFormatter;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.ui.answer.contract.QbankAnswerContract;
import com.evdanix.qbankbase.ui.answer.presenter.QbankAnswerPresenter;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.QbankGradeDialog;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.analyze.QbankHintPopup;
import com.evdanix.qbankbase.view.titleview.QbankTiTitleDesTextView;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 题目视图
 * */
public class QbankAnswerFragment extends QbankBaseFragment implements QbankAnswerContract.QbankAnswerView, QbankSelectLayout.AnswerFinalListener, QBankAnalyzeView.AnalyzeEventCallback<Title.Point>, TianKongTextView.UserAnswerChangeListener {

    /**
     * Created in onCreateView; stopVoice checks it for null because setUserVisibleHint can run
     * before onCreateView.
     */
    private QbankAnswerContract.QbankAnswerPresenterApi mPresenter;

    private QbankTiTitleDesTextView mQbankAnswerTitledesQtv;
    private QbankTitleBodyTextView mQbankAnswerTitleBodyTdv;
    private QbankSelectLayout mQbankAnswerSelectQsl;
    private QBankAnalyzeView<Title.Point> mQbankAnswerAnalyzeQav;
    private TextView mQbankAnswerWatchAnalyzeBtn;
    private TextView mQbankAnswerQuestionTv;
    private NestedScrollView mQbankAnswerSv;
    /**
     * Root of the inflated layout; initView looks up every child from it, and hideAll hides the
     * whole page through it.
     */
    private View view;

    private LinearLayout ll_self_appraisal;
    private TextView tv_grasp, tv_unconversant, tv_grade;
    private LinearLayout ll_jianda_ep;
    /**
     * Created on the first hint click and reused for later clicks.
     */
    private PopupWindow mHintPop;

    @Override
    public void onResume() {
        super.onResume();
        // Turns scrolling back on after the overscroll touch handler disabled it to open the side
        // page.
        mQbankAnswerSv.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoice();
    }

    private void stopVoice() {
        // Stops playback only when AudioPlayer reports it is playing this title's audio-analysis
        // source, then resets the analysis view's animation, progress and state.
        if (mPresenter != null && AudioPlayer.getInstance().isPlaying(mPresenter.getTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            if (mQbankAnswerAnalyzeQav != null) {
                mQbankAnswerAnalyzeQav.stopAnimation();
                mQbankAnswerAnalyzeQav.hideProgress();
                mQbankAnswerAnalyzeQav.resetAnalyze();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, audio stops and the scroll position goes back to the top, so
        // the page starts at the top when it is shown again.
        if (!isVisibleToUser) {
            stopVoice();
            if (mQbankAnswerSv != null && mQbankAnswerSv.getScrollY() != 0) {
                mQbankAnswerSv.scrollTo(0, 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before initView(), which reads every child view from it.
        view = inflater.inflate(R.layout.fragment_qbank_answer, container, false);
        initView();
        initListener();
        // Created after the listeners are wired; the listener callbacks only dereference
        // mPresenter when an event fires, which happens after this line.
        mPresenter = new QbankAnswerPresenter(this);
        mPresenter.init(getArguments());
        // Registered only after mPresenter exists, because EventBus delivers a pending sticky
        // event at registration, and returnResult calls mPresenter.reload().
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void returnResult(EventAnswerResult eventAnswerResult) {
        // Removing the sticky event means it is handled once and is not delivered again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(eventAnswerResult);
        // Only event code 5 reloads the presenter; every other code is dropped after removal.
        if (eventAnswerResult.eventCode == 5) {
            mPresenter.reload();
        }
    }


    public void initView() {
        mQbankAnswerTitledesQtv = (QbankTiTitleDesTextView) view.findViewById(R.id.qbank_answer_titledes_qtv);
        mQbankAnswerTitleBodyTdv = (QbankTitleBodyTextView) view.findViewById(R.id.qbank_answer_title_body_tdv);
        mQbankAnswerSelectQsl = (QbankSelectLayout) view.findViewById(R.id.qbank_answer_select_qsl);
        mQbankAnswerAnalyzeQav = (QBankAnalyzeView) view.findViewById(R.id.qbank_answer_analyze_qav);
        mQbankAnswerWatchAnalyzeBtn = (TextView) view.findViewById(R.id.qbank_answer_watch_analyze_btn);
        mQbankAnswerQuestionTv = (TextView) view.findViewById(R.id.qbank_answer_question_tv);
        mQbankAnswerSv = (NestedScrollView) view.findViewById(R.id.qbank_answer_sv);
        ll_self_appraisal = (LinearLayout) view.findViewById(R.id.ll_self_appraisal);
        tv_grasp = (TextView) view.findViewById(R.id.tv_grasp);
        tv_unconversant = (TextView) view.findViewById(R.id.tv_unconversant);
        tv_grade = (TextView) view.findViewById(R.id.tv_grade);
        ll_jianda_ep = (LinearLayout) view.findViewById(R.id.ll_jianda_ep);
    }

    public void initListener() {
        // throttleFirst passes the first click and drops any others within the next second; taps
        // at 0 ms, 400 ms and 1200 ms give two calls, at 0 and 1200.
        RxView.clicks(mQbankAnswerWatchAnalyzeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                mPresenter.onAnalyzeClick();
            }
        });
        RxView.clicks(mQbankAnswerQuestionTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
            }
        });
        mQbankAnswerSelectQsl.setAnswerFinalLister(this);
        mQbankAnswerTitleBodyTdv.setOnUserAnswerChangeListener(this);
        mQbankAnswerAnalyzeQav.setEventCallBack(this);

        //滑到底部后继续上拉超过 maxOverScroll 时显示侧滑页
        mQbankAnswerSv.setOnTouchListener(new View.OnTouchListener() {
            // -1 marks that no anchor Y has been recorded since the scroll reached the bottom.
            public float startY = -1;
            private boolean isScrollBottom = false;

            // Distance in raw screen pixels that the finger must travel up past the bottom anchor.
            public float maxOverScroll = 200;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = mQbankAnswerSv.getChildAt(0);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The scroll view is at the bottom when its child's height is at most scrollY
                    // plus the viewport height; for example a child of 1500 in a viewport of 1000
                    // with scrollY 500 counts as bottom.
                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                        isScrollBottom = true;
                    } else {
                        isScrollBottom = false;
                    }

                    if (isScrollBottom) {
                        // The anchor is set on the first move event at the bottom and cleared as
                        // soon as the view leaves the bottom, so only a drag that continues from
                        // the bottom is measured.
                        if (startY == -1) {
                            startY = event.getRawY();
                        }
                    } else {
                        startY = -1;
                    }

                    //如果需要显示 底部信息  则禁用当前滚动事件
                    if (startY != -1 && startY - event.getRawY() > maxOverScroll) {
                        if (mActivity instanceof QbankAnswerActivity) {
                            // Scrolling stays disabled until onResume turns it back on.
                            mQbankAnswerSv.setEnabled(false);
                            ((QbankAnswerActivity) mActivity).showSideslip();
                            //重置
                            isScrollBottom = false;
                            startY = -1;
                        }
                    }

                }
                // Returning false leaves normal scroll handling to the NestedScrollView.
                return false;
            }
        });

        //自我评测监听
        RxView.clicks(tv_grasp).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                //掌握
                mPresenter.updateState(1);
                // The button styling is not changed here; choiceGrasp and choiceUnConversant run
                // only from showEvaluatonView4Exercise.
                EventBus.getDefault().post(new EventAnswerResult(4, 0));
            }
        });
        RxView.clicks(tv_unconversant).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                //未掌握
                mPresenter.updateState(0);
                EventBus.getDefault().post(new EventAnswerResult(4, 0));

            }
        });
        RxView.clicks(tv_grade).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                //选择打开分数
                showGradeDialog();
            }
        });

    }

    /**
     * Marks the not-mastered choice as selected and makes both buttons unclickable, so the choice
     * is locked once it is shown.
     */
    private void choiceUnConversant() {
        tv_grasp.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        tv_unconversant.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        tv_grasp.setClickable(false);
        tv_unconversant.setClickable(false);
        tv_unconversant.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group8));
        tv_grasp.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group14));

    }

    private void choiceGrasp() {
        tv_grasp.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        tv_unconversant.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        tv_grasp.setClickable(false);
        tv_unconversant.setClickable(false);
        tv_unconversant.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group14));
        tv_grasp.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group8));
    }

    private void showGradeDialog() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment pre = getFragmentManager().findFragmentByTag("data_grade_dialog");
        if (pre != null) {
            transaction.remove(pre);
        }
        QbankGradeDialog testFragment = new QbankGradeDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the question's full score under the key max_num.
        bundle.putDouble("max_num", mPresenter.getTitle().getTitleScore());
        testFragment.setArguments(bundle);
        testFragment.show(getFragmentManager(), "data_grade_dialog");
        testFragment.setOnGradeBackListener(new QbankGradeDialog.OnGradeBackListener() {
            @Override
            public void onGradeBack(@NotNull String data) {
                // data is parsed with Double.parseDouble, which throws NumberFormatException if it
                // is not a number.
                mPresenter.updateScore(Double.parseDouble(data));
                tv_grade.setText(ScoreFormatter.format(Double.parseDouble(data)) + "分");
                // Once a score is given, the grade button is locked and styled as selected.
                tv_grade.setClickable(false);
                tv_grade.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
                tv_grade.setTextColor(mContext.getResources().getColor(R.color.qbank_daynight_group8));
                EventBus.getDefault().post(new EventAnswerResult(4, 0));
            }
        });
    }

    @Override
    public void setTitleTemplate(String titledes, String qAndDes) {

        mQbankAnswerTitledesQtv.setData(titledes, qAndDes);

    }

    @Override
    public void setTianKongTitleDes(String titledes, List<Title.Option> options,
                                    List<Title.Answer> titleAnswers,
                                    List<Title.Answer> userAnswers,
                                    int description, boolean isuserAnswer) {
        // The widget receives the result of copyAnswers rather than the presenter's user-answer
        // list.
        mQbankAnswerTitleBodyTdv.setData(titledes, options, titleAnswers, AnswerReportUtils.copyAnswers(userAnswers), description, isuserAnswer);

    }

    @Override
    public void setTitleDes(String titledes) {
        mQbankAnswerTitleBodyTdv.setTitleBody(titledes);

    }

    @Override
    public void setQuestionBtnVisibility(int visibility) {
        mQbankAnswerQuestionTv.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeBtnVisibility(int visibility) {
        mQbankAnswerWatchAnalyzeBtn.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeVisibility(int visibility) {
        mQbankAnswerAnalyzeQav.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeData(Title title, int showvoice, int showvidio, int showpoint) {
        mQbankAnswerAnalyzeQav.setData(title, showvoice, showvidio, showpoint, false);

    }

    public void setWatchAnalyzeBtnVisibility(int visibility) {
        mQbankAnswerWatchAnalyzeBtn.setVisibility(visibility);
    }

    @Override
    public void setSelectUserOptions(List<Title.Answer> titleAnswers) {
        mQbankAnswerSelectQsl.setUserAnswers((ArrayList<Title.Answer>) AnswerReportUtils.copyAnswers(titleAnswers));

    }

    @Override
    public void setSelectOptions(List<Title.Option>
                                              termOptions, int titleAnswerCount, boolean issigle) {
        // The cast requires the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        mQbankAnswerSelectQsl.setOptions((ArrayList<Title.Option>) termOptions, titleAnswerCount, issigle);

    }

    @Override
    public void setSelectOptionsClickable(boolean clickable) {
        mQbankAnswerSelectQsl.setClickable(clickable);
    }

    @Override
    public void hideAll() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEvaluatonView4Exam(Title title) {
        // In exam mode only the score button is shown; the mastered and not-mastered buttons are
        // hidden.
        ll_self_appraisal.setVisibility(View.VISIBLE);
        ll_jianda_ep.setVisibility(View.VISIBLE);
        tv_grasp.setVisibility(View.GONE);
        tv_unconversant.setVisibility(View.GONE);
        tv_grade.setVisibility(View.VISIBLE);
        // A score of 0 or more is shown and locked, for example 3.5 becomes "3.5分"; a negative
        // score leaves the button open for grading.
        if (title.getUserScore() >= 0) {
            tv_grade.setText(title.getUserScore() + "分");
            tv_grade.setClickable(false);
            tv_grade.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        }
    }

    @Override
    public void showEvaluatonView4Exercise(Title title) {
        // In exercise mode the two mastery buttons are shown and the score button is hidden.
        ll_self_appraisal.setVisibility(View.VISIBLE);
        ll_jianda_ep.setVisibility(View.VISIBLE);
        tv_grasp.setVisibility(View.VISIBLE);
        tv_unconversant.setVisibility(View.VISIBLE);
        tv_grade.setVisibility(View.GONE);
        // States 0 and 1 lock the matching button; any other state leaves both buttons unstyled
        // and clickable.
        if (title.getTitleState() == 0) {//未掌握
            choiceUnConversant();
        } else if (title.getTitleState() == 1) {//掌握
            choiceGrasp();
        }
    }

    @Override
    public void setEvaluatonViewVisibility(int visibility) {
        ll_self_appraisal.setVisibility(visibility);
        ll_jianda_ep.setVisibility(visibility);
    }

    public void goQuestion(Title title) {
        //点击的相关提问
    }

    @Override
    public void getAnsersFinal(ArrayList<Title.Answer> selectAnswers) {
        // Answers from the select layout are saved only for templates 1, 2, 3 and 10; for
        // templates 1 and 3 the pager also moves on.
        if (mPresenter.getTitle().getTitleTemplate() == 1
                || mPresenter.getTitle().getTitleTemplate() == 2
                || mPresenter.getTitle().getTitleTemplate() == 3
                || mPresenter.getTitle().getTitleTemplate() == 10) {
            mPresenter.updateAnswers(AnswerReportUtils.copyAnswers(selectAnswers));
            if (mPresenter.getTitle().getTitleTemplate() == 1
                    || mPresenter.getTitle().getTitleTemplate() == 3) {
                if (mActivity instanceof QbankAnswerActivity) {
                    // The page index is captured now, so nextPage gets the page the selection was
                    // made on even if the user swipes during the delay.
                    final int page = ((QbankAnswerActivity) mActivity).getCurrentPage();

                    // The timer emits off the main thread, so observeOn moves nextPage onto it,
                    // and bindToLifecycle cancels the timer if the fragment goes away first.
                    Observable.timer(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            ((QbankAnswerActivity) mActivity).nextPage(page);
                        }
                    });
                }
            }
        }


    }

    @Override
    public void onUserAnswerChange(List<Title.Answer> answers) {
        // Answers from the fill-in text view are saved only for templates 7 and 8.
        if (mPresenter.getTitle().getTitleTemplate() == 7
                || mPresenter.getTitle().getTitleTemplate() == 8) {
            mPresenter.updateAnswers(AnswerReportUtils.copyAnswers(answers));
        }

    }

    @Override
    public void onClickPoint(Title.Point point) {
        //点击知识点
    }

    @Override
    public void onClickVideo() {
        // Each of onNext, onError and onComplete dismisses this dialog, so it closes whether the
        // request succeeds, fails or returns nothing.
        showProgressDialog();
        // The request runs on the io scheduler and its result is handled on the main thread,
        // unless the fragment is destroyed first.
        QbankApiClient.getClient().request("api/mobile?" + (QbankParamEncoder.encode(mPresenter.getTitle().getTitleVideoAnalyze()))).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).compose(this.<CCVideoDataXml>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<CCVideoDataXml>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull CCVideoDataXml ccVideoXmlDatas) {
                dismissProgressDialog();
                // Only the first entry's getCopy value is used as the play URL; a null result or
                // an empty list shows the video-fail toast instead.
                if (ccVideoXmlDatas != null && ccVideoXmlDatas.getList() != null && ccVideoXmlDatas.getList().size() > 0) {
                    Intent intent = new Intent(mContext, QbankVideoActivity.class);
                    intent.putExtra("onLineUrl", ccVideoXmlDatas.getList().get(0).getCopy());
                    intent.putExtra("QBANK_PAPER_MODE", mPresenter.getPaperMode());
                    intent.putExtra("QBANK_PAPER_STATE", mPresenter.getPaperState());
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.qbank_answer_analyze_video_fail));

                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dismissProgressDialog();
                showToast(getString(R.string.qbank_no_network));

            }

            @Override
            public void onComplete() {
                dismissProgressDialog();

            }
        });
    }

    @Override
    public void onClickVoice() {
        //点击播放语音解析
        if (AudioPlayer.getInstance().isCurrent(mPresenter.getTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            mQbankAnswerAnalyzeQav.stopAnimation();
        } else {
            AudioPlayer.getInstance().play(mPresenter.getTitle().getTitleAudioAnalyze(),
                    new AudioPlayer.AudioProgressListener() {
                        @Override
                        public void onProgress(int percent, int current) {
                            mQbankAnswerAnalyzeQav.showProgress();
                            // Reads the duration that onPrepared stored in the view's tag.
                            int total = (Integer) mQbankAnswerAnalyzeQav.getTag();
                            mQbankAnswerAnalyzeQav.setVoiceTime(TimeFormatter.format(Long.valueOf(total), current));
                        }
                    },
                    new AudioPlayer.AudioPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp, boolean isLoadComplete) {
                            // With isLoadComplete true the animation starts; otherwise the playing
                            // state is shown and the player's duration is saved in the tag for
                            // onProgress.
                            if (isLoadComplete) {
                                mQbankAnswerAnalyzeQav.startAnimation();
                            } else {
                                mQbankAnswerAnalyzeQav.showPlaying();
                                mQbankAnswerAnalyzeQav.hideProgress();
                                mQbankAnswerAnalyzeQav.setTag(mp.getDuration());
                            }
                        }
                    },
                    new AudioPlayer.AudioCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //播放完成
                            mQbankAnswerAnalyzeQav.stopAnimation();
                            mQbankAnswerAnalyzeQav.resetAnalyze();
                        }
                    },
                    new AudioPlayer.AudioErrorListener() {
                        @Override
                        public void onError(MediaPlayer mp, int what, int extra) {
                            //播放错误
                            mQbankAnswerAnalyzeQav.stopAnimation();
                            mQbankAnswerAnalyzeQav.resetAnalyze();
                            mQbankAnswerAnalyzeQav.hideProgress();
                            showToast(getString(R.string.qbank_no_network));
                        }
                    });
        }
    }

    @Override
    public void onClickHint() {
        //点击提示
        if (mHintPop == null) {
            // Built on the first hint click and reused for later clicks, shown centred over the
            // activity's decor view.
            mHintPop = new QbankHintPopup(mActivity);
        }
        mHintPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEvaluationChecked(int checked) {
        //掌握程度变化
        mPresenter.getTitle().setTitleState(checked);

    }

    @Override
    public void onUserScore(double score) {
        //分数填写变化
        if (getUserVisibleHint()) {
            mPresenter.updateScore(score);
        }
    }

}
