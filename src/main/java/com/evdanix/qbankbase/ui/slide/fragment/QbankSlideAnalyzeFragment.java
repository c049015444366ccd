/*
 * Shows the analysis of the current question on a slide page: the text, voice, video and point
 * rows of QBankAnalyzeView, plus a question button or a LiaoYiLiao button depending on paper
 * source and state. For template-4 titles (material titles) the shown title is the sub-title
 * chosen by mMaterialTitleIndex, which arrives through EventBus, is kept in the saved state and is
 * loaded into the view by initData. Voice playback uses the shared AudioPlayer and stops on pause
 * or when the page leaves view. The video button looks up the playback address over the network
 * before starting QbankVideoActivity, and marks or scores from the view are written onto the shown
 * title.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.utils.DensityUtils;
import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.api.QbankApiClient;
import com.evdanix.qbankbase.manager.QbankDataManager;
import com.evdanix.qbankbase.utils.QbankParamEncoder;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.analyze.QbankHintPopup;
import com.evdanix.qbankbase.view.QbankQuestionDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QbankSlideAnalyzeFragment extends QbankSlideBaseFragment implements View.OnClickListener {
    //解析试图
    private QBankAnalyzeView<Title.Point> mAnalyzeView;
    //问不正确部分
    private TextView mQuestionBtn;
    //找老师交流
    private SimpleDraweeView mLiaoYiLiaoSdv;
    /**
     * Created on the first hint tap and reused afterwards.
     */
    private PopupWindow mHintPop;
    private View mView;
    /**
     * The pending video lookup; onDestroyView disposes it so its callbacks don't run after the
     * view is gone.
     */
    private Disposable mVideoDisposable;
    public static String TITLE_INDEX_SAVE_KEY = "TITLE_INDEX_SAVE_KEY";
    /**
     * Stays 0 until a SLIDE_ANALYZE_MSG_CODE message or the saved state sets it.
     */
    private int mMaterialTitleIndex = 0;//材料题下标

    @Override
    public void onStart() {
        super.onStart();
        // Only template-4 pages subscribe, and only between onStart and onStop, so pages of other
        // templates never receive changeCailiaoTitle.
        if (getAnswerTitle().getTitleTemplate() == 4) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoicePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getAnswerTitle().getTitleTemplate() == 4) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is closed here as well, because the disposed request will never
        // reach the callbacks that would close it.
        if (mVideoDisposable != null && !mVideoDisposable.isDisposed()) {
            mVideoDisposable.dispose();
            dismissProgressDialog();
        }
        super.onDestroyView();
    }

    private void stopVoicePlayer() {
        // Stops the shared player only when isCurrent matches this title's analysis audio, leaving
        // audio started elsewhere alone.
        if (AudioPlayer.getInstance().isCurrent(getNowTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
        }
    }


    private Title getNowTitle() {
        // For template 4 with sub-titles, returns the one at mMaterialTitleIndex, e.g. index 1
        // gives the second sub-title, so the index must be below the sub-title count; with no
        // sub-titles the parent title is used.
        if (getAnswerTitle().getTitleTemplate() == 4) {//材料题单独处理
            if (getAnswerTitle().getDataTitles() != null && getAnswerTitle().getDataTitles().size() > 0) {
                return getAnswerTitle().getDataTitles().get(mMaterialTitleIndex);
            } else {
                return getAnswerTitle();
            }
        } else {
            return getAnswerTitle();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves away from this page, its audio is stopped as well as on pause;
        // when it comes to this page, the analysis shows the answers given meanwhile.
        if (!isVisibleToUser) {
            stopVoicePlayer();
        } else if (mAnalyzeView != null) {
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the sub-title index before initData reads it, so a recreated page shows the
        // same sub-title.
        if (savedInstanceState != null) {
            mMaterialTitleIndex = savedInstanceState.getInt(TITLE_INDEX_SAVE_KEY, 0);
        }
        mView = inflater.inflate(R.layout.fragment_slide_analyze, null);

        mAnalyzeView = mView.findViewById(R.id.qbank_slide_analyze_qav);
        mQuestionBtn = mView.findViewById(R.id.qbank_slide_question_tv);
        mLiaoYiLiaoSdv = mView.findViewById(R.id.qbank_slide_liaoyiliao_sdv);
        // initView installs the callbacks and button visibility first, then initData fills the
        // view from the title.
        initView();
        initData();

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable Integer, which Bundle.getInt in onCreateView still reads back
        // as an int.
        outState.putSerializable(TITLE_INDEX_SAVE_KEY, mMaterialTitleIndex);
    }

    private void initView() {
        initTemplateView();
        initPaperStateView();
        initPaperModeView();
        mAnalyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeEventCallback() {
            @Override
            public void onClickPoint(Object o) {
            }

            @Override
            public void onClickVideo() {
                showProgressDialog();
                // The title's video-analysis value is encoded into the api/mobile query; the
                // request runs on an IO thread and its callbacks on the main thread.
                mVideoDisposable = QbankApiClient.getClient().request("api/mobile?" + QbankParamEncoder.encode(getNowTitle().getTitleVideoAnalyze()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CCVideoDataXml>() {
                                       @Override
                                       public void accept(@NonNull CCVideoDataXml data) throws Exception {
                                           dismissProgressDialog();
                                           // Only the first entry's getCopy() is passed on as the
                                           // online URL; a null or empty list shows the video-fail
                                           // toast instead.
                                           if (data != null && data.getList() != null && data.getList().size() > 0) {
                                               Intent intent = new Intent(mContext, QbankVideoActivity.class);
                                               intent.putExtra("onLineUrl", data.getList().get(0).getCopy());
                                               intent.putExtra("QBANK_PAPER_MODE", getPaperMode());
                                               intent.putExtra("QBANK_PAPER_STATE", getPaperState());
                                               // Before the video screen opens, this title's voice
                                               // analysis is stopped and any other audio is only
                                               // paused.
                                               if (AudioPlayer.getInstance().isCurrent(getNowTitle().getTitleAudioAnalyze())) {
                                                   AudioPlayer.getInstance().stop();
                                               } else {
                                                   AudioPlayer.getInstance().pause();
                                               }
                                               startActivity(intent);
                                           } else {
                                               showToast(getString(R.string.qbank_answer_analyze_video_fail));
                                           }
                                       }
                                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Any request error is reported as no network.
                                dismissProgressDialog();
                                showToast(getString(R.string.qbank_no_network));
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onClickVoice() {
                // The voice button toggles: a tap while this title's audio plays stops it,
                // otherwise playback starts with listeners that drive the view.
                if (AudioPlayer.getInstance().isPlaying(getNowTitle().getTitleAudioAnalyze())) {
                    stopVoicePlayer();
                } else {
                    AudioPlayer.getInstance().play(getNowTitle().getTitleAudioAnalyze(), new AudioPlayer.AudioProgressListener() {
                                @Override
                                public void onProgress(int progress, int second) {
                                    mAnalyzeView.showPlaying();
                                    // The tag holds the duration that onPrepared stores, so
                                    // onProgress depends on preparation having finished first;
                                    // TimeFormatter gets that length and the elapsed seconds.
                                    int length = (int) mAnalyzeView.getTag();
                                    mAnalyzeView.setVoiceTime(TimeFormatter.format(Long.valueOf(length), second));
                                }
                            }, new AudioPlayer.AudioPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer, boolean preparing) {
                                    // While preparing, the spinner shows; once ready the animation
                                    // starts, the spinner hides and the duration is stored in the
                                    // tag for onProgress.
                                    if (preparing) {
                                        mAnalyzeView.showProgress();
                                    } else {
                                        mAnalyzeView.startAnimation();
                                        mAnalyzeView.hideProgress();
                                        mAnalyzeView.setTag(mediaPlayer.getDuration());//播放器准备好之后设置语音时长
                                    }
                                }
                            }, new AudioPlayer.AudioCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // Completion and error both return the view to idle; an error
                                    // also hides the spinner and reports no network.
                                    mAnalyzeView.stopAnimation();
                                    mAnalyzeView.resetAnalyze();
                                }
                            }, new AudioPlayer.AudioErrorListener() {
                                @Override
                                public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    mAnalyzeView.stopAnimation();
                                    mAnalyzeView.resetAnalyze();
                                    mAnalyzeView.hideProgress();
                                    showToast(getString(R.string.qbank_no_network));
                                }
                            }
                    );
                }
            }

            @Override
            public void onClickHint() {
                if (null == mHintPop) {
                    mHintPop = new QbankHintPopup(mActivity);
                }

                // Centred on the decor view and moved 50 dp down, e.g. 150 px on a density-3
                // screen.
                mHintPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, DensityUtils.dp2px(mContext, 50));
            }

            @Override
            public void onEvaluationChecked(int checkedId) {
                // The checked id is stored directly as the shown title's state.
                getNowTitle().setTitleState(checkedId);
            }

            @Override
            public void onUserScore(double userScore) {
                // Scores are taken only in paper state 4; a negative score leaves the title
                // unchanged, and any other sets state 5 and stores it, e.g. 3.5 gives state 5 with
                // score 3.5.
                if (getPaperState() != 4) {
                    return;
                }
                if (userScore >= 0) {
                    getNowTitle().setTitleState(5);
                    getNowTitle().setUserScore(userScore);
                }
            }
        });

        mQuestionBtn.setOnClickListener(this);
        mLiaoYiLiaoSdv.setOnClickListener(this);
    }

    /** The analysis of the question shown, with the rows of its voice, video and points where it has them. */
    private void initData() {
        // Runs on creation, each time the page becomes visible and on each sub-title change, each
        // time for whatever getNowTitle returns at that moment.
        Title title = getNowTitle();
        mAnalyzeView.setData(title, TextUtils.isEmpty(title.getTitleAudioAnalyze()) ? View.GONE : View.VISIBLE,
                TextUtils.isEmpty(title.getTitleVideoAnalyze()) ? View.GONE : View.VISIBLE,
                title.getPoints() == null || title.getPoints().isEmpty() ? View.GONE : View.VISIBLE, false);
    }

    private void initTemplateView() {

    }

    private void initPaperStateView() {
        // For source 12 the LiaoYiLiao button shows only in state 100, and the later check hides
        // it again unless the teacher chat id is positive; other sources show the question button
        // only in state 100 when QbankDataManager allows asking.
        if (getPaperSource() == 12) {
            if (getPaperState() == 100) {
                mLiaoYiLiaoSdv.setVisibility(View.VISIBLE);
            } else {
                mLiaoYiLiaoSdv.setVisibility(View.GONE);
            }
            if (AnswerReportUtils.getTeacherChatId() <= 0) {
                mLiaoYiLiaoSdv.setVisibility(View.GONE);
            }
        } else {
            if ((getPaperState() == 100) && QbankDataManager.canAskQuestion()) {
                mQuestionBtn.setVisibility(View.VISIBLE);
            } else {
                mQuestionBtn.setVisibility(View.GONE);
            }
        }

    }

    private void initPaperModeView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCailiaoTitle(EventMsg<Integer> msg) {
        // Other codes are ignored; the message's obj becomes the sub-title index and the view is
        // filled again for it.
        if (msg.eventCode == EventMsg.SLIDE_ANALYZE_MSG_CODE) {
            mMaterialTitleIndex = msg.obj;
            initData();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qbank_slide_question_tv) {
            // Records an analytics event, then opens the question dialog for the shown title
            // together with the parent title's description.
            MobclickAgent.onEvent(mContext, "qbank_answer_questions");
            new QbankQuestionDialog(mContext).showQuestion(mActivity, getNowTitle(), getAnswerTitle().getTitleDes());
        } else if (view.getId() == R.id.qbank_slide_liaoyiliao_sdv) {
            // The topic id comes from the qbank-setting preferences, 0 when unset, and the cached
            // user answer is looked up by the shown title's id.
            AnswerReportUtils.startLiaoyiliao(mContext
                    , SharedPrefUtils.getLong(mContext, "qbank-setting", "QBANK_TOPIC_ID", (long) 0)
                    , getNowTitle().getTitleId()
                    , AnswerCacheManager.getInstance().getUserAnswer(getNowTitle().getTitleId()));
        }
    }
}
