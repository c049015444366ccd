/*
 * Runs a question-bank answering screen: a ViewPager of question pages backed by the
 * AnswerCacheManager singleton, with a title-bar timer, an audio strip, guide overlays and submit
 * flows. Loading, saving and submitting are done by AnswerViewModel, while the activity observes
 * its LiveData states, shows progress and dialogs, and routes a finished paper to a report screen
 * or closes. Data arrives only after the storage permission is granted: initData registers the
 * observers, loadPaper fills the cache, and the paper observer then builds the pager, wires the
 * listeners and starts the timer. Most controls look up their Title in the cache by the pager's
 * current item index. Sticky EventBus events from other screens can jump to a page, start
 * submission, raise the time-up dialog or refresh the side button.
 */
package com.evdanix.qbankbase.ui.answer;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.library.utils.NetworkUtil;
import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.onlineconfig.api.OnlineConfigBuilder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.bean.event.EventSubmit;
import com.evdanix.qbankbase.callback.ExamStateListener;
import com.evdanix.qbankbase.manager.QbankDataManager;
import com.evdanix.qbankbase.launcher.QbankPaperLauncher;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.CountdownManager;
import com.evdanix.qbankbase.util.QbankAppContext;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.ui.answer.viewmodel.AnswerViewModel;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import com.evdanix.qbankbase.view.QbankMessageDialog;
import com.evdanix.qbankbase.view.QbankMorePopupWindow;
import com.evdanix.qbankbase.view.QbankQuestionDialog;
import com.evdanix.qbankbase.view.guide.QbankGuideBuilder;
import com.evdanix.qbankbase.view.guide.QbankGuideComponent;
import com.evdanix.qbankbase.view.guide.QbankGuideView;
import com.evdanix.xntongji.XnTongjiCall;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the answering flow; most state lives in the AnswerCacheManager and CountdownManager
 * singletons and the AudioPlayer instance, so this activity mostly translates their data into
 * views and routes user actions back to AnswerViewModel.
 */
public class QbankAnswerActivity extends QbankBaseActivity {

    /**
     * Set to this activity in onCreate and passed to dialogs, preferences, analytics and intents;
     * it is null until onCreate runs.
     */
    public Context mContext;
    private ImageView mQbankTitleIvFinish;
    private ImageView mQbankTitleIvMore;
    private TextView mQbankTitleTvTime;
    private ImageView mQbankTitleIvTika;
    private ImageView mQbankTitleIvJiaojuan;
    private ViewPager mQbankAnswerVpTitle;
    private SeekBar mQbankAnswerSbAudioProgress;
    private ImageView mQbankAnswerIvAudioState;
    private ProgressBar mQbankAnswerPbAudioLoading;
    private TextView mQbankAnswerTvAudioCurrentTime;
    private TextView mQbankAnswerTvAudioTotalTime;
    private ConstraintLayout mQbankAnswerClAudio;
    private ImageView mQbankAnswerIvNoNetwork;
    private ImageView mQbankAnswerIvSideslip;
    private TextView mQbankAnswerTvQuestion;
    private ImageView mQbankAnswerIvLiaoyiliao;
    /**
     * Created once, on the first non-empty paper emission; later emissions only call
     * notifyDataSetChanged so the pager keeps its adapter and current item.
     */
    private QbankAnswerPagerAdapter qbankAnswerAdapter;
    /**
     * Holds the last dialog so showMessageDialog can dismiss a visible one before building the
     * next, keeping at most one message dialog on screen.
     */
    private QbankMessageDialog mMessageDialog;
    private View mQbankAnswerEmptyView;
    private RelativeLayout mQbankAnswerRlInfo;
    private TextView mQbankAnswerTvPaperName;
    private TextView mQbankAnswerTvPaperIndex;
    private AnswerViewModel mAnswerViewModel;
    private QbankMorePopupWindow morePopupWindow;
    /**
     * True between a user drag and the following idle state; lets the idle handler tell a real
     * pull past the last page from a programmatic settle.
     */
    private boolean isDragging;
    /**
     * Captured in playerStart before play is called; when the clip was already playing, the
     * prepared callback skips seeking to the stored progress.
     */
    private boolean isPlayer;
    /**
     * Set by submitAfter once a submit result arrives, so the later onPause does not issue a
     * background save of a paper that was just submitted.
     */
    private boolean isNoNeedSave;
    /**
     * Guide overlay anchored on the button that opens QbankAnswerCardActivity; kept so
     * onBackPressed can dismiss it.
     */
    private QbankGuideView mTikaGuide;
    /**
     * Guide overlay reference dismissed by onBackPressed; showGuideView assigns it for guide types
     * 2 and 3.
     */
    private QbankGuideView mSideslipGuide;
    /**
     * True from a guide's onShown until its onDismiss; while true, new guide requests are queued
     * and the back key only dismisses guides.
     */
    private boolean isGuideShow;
    /**
     * FIFO queue of guide types requested while another guide was visible; the head is shown from
     * the current guide's onDismiss, one at a time.
     */
    private List<Integer> mGuideMissType = new ArrayList<>();

    /**
     * Order matters here: the view model must read the intent before the cache is cleared or
     * configured, initView needs paperMode and paperSource to hide title-bar buttons, and data
     * loading waits for the permission result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is obtained before setContentView so initView and all later code can read
        // paperMode, paperSource and paperState from it.
        mAnswerViewModel = ViewModelProviders.of(this).get(AnswerViewModel.class);
        setContentView(R.layout.activity_qbank_answer);
        mContext = this;
        mAnswerViewModel.initIntentData(getIntent());//初始化intent数据
        // A fresh start wipes the shared answer cache, but sources 6 and 7 keep it so their saved
        // position and loaded titles survive across openings; thisFinish stores the position for
        // the same two sources.
        if (savedInstanceState == null && (mAnswerViewModel.paperSource != 7 && mAnswerViewModel.paperSource != 6)) {//正常
            AnswerCacheManager.getInstance().clear();
        }
        // Passes the class info from the intent into the cache after any clear, so the clear
        // cannot drop it.
        AnswerCacheManager.getInstance().setClassInfo(mAnswerViewModel.classInfo);
        initView();
        // Data loading is chained behind the permission result; without the grant no observers are
        // attached and the activity finishes.
        requestPermissions();
        // Registration happens after initView so the sticky EventAnswerResult handler can touch
        // the pager as soon as it is delivered.
        EventBus.getDefault().register(this);//注册
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE once; a grant calls initData, while both denial kinds (with
     * or without rationale) show the same toast and close through thisFinish.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The only path into initData, so every LiveData observer and the first
                        // loadPaper call depend on this grant.
                        if (permission.granted) {
                            Log.e("QBankLog", permission.name + " is granted.");
                            initData();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The rationale branch and the permanent-denial branch behave the
                            // same; they differ only in the log text.
                            showToast(getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied. More info should be provided.");
                            thisFinish();
                        } else {
                            showToast(getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied.");
                            thisFinish();
                        }
                    }
                });
    }

    /**
     * Restarts the countdown on each return to the foreground, since onPause stops it, and
     * re-attaches the finish listener that raises the time-up dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CountdownManager.getInstance().start(mAnswerViewModel.paperMode, mAnswerViewModel.paperState);
        CountdownManager.getInstance().setFinishListener(new CountdownManager.CountdownFinishListener() {
            @Override
            public void onFinish() {
                showMessageDialog(10);//交卷
            }
        });
        // The audio strip is rebuilt only when the cache holds a paper with at least one title; on
        // the first resume the data is usually not loaded yet and this is skipped.
        if (!(AnswerCacheManager.getInstance().getPaper() == null || AnswerCacheManager.getInstance().getTitles() == null || AnswerCacheManager.getInstance().getTitles().size() == 0)) {
            initAudio(mQbankAnswerVpTitle.getCurrentItem());
        }
    }

    /**
     * Saves progress whenever the screen leaves the foreground, then stops the countdown so time
     * is not counted while the activity is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!(AnswerCacheManager.getInstance().getPaper() == null || AnswerCacheManager.getInstance().getTitles() == null || AnswerCacheManager.getInstance().getTitles().size() == 0)) {
            // Background save is skipped for submitted papers (state 100), analysis modes 4 and 5,
            // source 10, and after a submit result has been received.
            if ((mAnswerViewModel.paperState != 100) && mAnswerViewModel.paperMode != 5 &&
                    mAnswerViewModel.paperMode != 4 && mAnswerViewModel.paperSource != 10 && !isNoNeedSave) {
                mAnswerViewModel.savePaper(2, false);//后台保存
            }
        }
        // Writes the in-memory cache out on every pause, regardless of whether the paper save
        // above ran.
        AnswerCacheManager.getInstance().saveCache();//保存临时缓存数据
        CountdownManager.getInstance().stop();
    }

    /**
     * For source 13 retakes with a loaded paper, closes the viewing session opened in tongji; then
     * unregisters from EventBus and releases the shared audio player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The inner check repeats isRetake as the last argument, so on this path that argument is
        // always "2".
        if (mAnswerViewModel.paperSource == 13) {
            if (mAnswerViewModel.isRetake) {//重考结束
                if (AnswerCacheManager.getInstance().getPaper() != null) {
                    XnTongjiCall.endSee(mContext, QbankUserInfo.getInstance().getSkuCode(), "tiku_index",
                            "ot_jmytwz_tikuotime", String.valueOf(mAnswerViewModel.startSeeTime),
                            String.valueOf(QbankUserInfo.getUserId()), String.valueOf(
                                    QbankUserInfo.getInstance().getSubjectCode() == 0 ? -1 : QbankUserInfo.getInstance().getSubjectCode()),
                            String.valueOf(AnswerCacheManager.getInstance().getPaper().getPaperType()), "1",
                            mAnswerViewModel.isRetake ? "2" : "1",
                            AnswerCacheManager.getInstance().getPaper().getPaperId());
                }
            }
        }
        EventBus.getDefault().unregister(this);//取消注册
        // Releasing here stops audio that a page started, since AudioPlayer is a singleton that
        // outlives the activity.
        AudioPlayer.getInstance().release();
    }

    /**
     * The empty body skips the superclass call, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Back is resolved in three steps: visible guides are dismissed first, papers with nothing
     * left to submit close directly, and any other paper goes to submitPaper(2) instead of
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (isGuideShow) {
            if (mSideslipGuide != null) mSideslipGuide.dismiss();
            if (mTikaGuide != null) mTikaGuide.dismiss();
            return;
        }
        // Direct close applies when the cache has no paper or no titles, the paper is already
        // submitted, the mode is analysis 4 or 5, or the source is 10.
        if ((AnswerCacheManager.getInstance().getPaper() == null || AnswerCacheManager.getInstance().getTitles() == null || AnswerCacheManager.getInstance().getTitles().size() == 0)
                || (mAnswerViewModel.paperState == 100)
                || (mAnswerViewModel.paperMode == 5 || mAnswerViewModel.paperMode == 4)//解析
                || mAnswerViewModel.paperSource == 10) {
            thisFinish();
        } else {
            // Commit type 2 is the one that, on network failure, leads to dialog 7 with the "no
            // network, your record will not be saved" text.
            mAnswerViewModel.submitPaper(2);//提示交卷
        }
    }

    /**
     * Used for every exit from this screen so sources 6 and 7 record the current page before
     * finishing; onCreate keeps their cache, allowing that page to be restored.
     */
    public void thisFinish() {
        if (mAnswerViewModel.paperSource == 7 || mAnswerViewModel.paperSource == 6) {
            AnswerCacheManager.getInstance().savePosition(mQbankAnswerVpTitle.getCurrentItem());
        }
        finish();
    }

    /**
     * Attaches observers for load state, submit state, load-more state, paper data and submit
     * result, then starts loading; observers are bound to this activity's lifecycle so they stop
     * with it.
     */
    public void initData() {
        // Errors with codes 1001 to 1005, 10011 and any unlisted code all end in noNetwork; only
        // 1007 leads to a different dialog.
        mAnswerViewModel.getLoadState().observe(this, new ExamStateListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();//加载成功
            }

            @Override
            public void onLoading() {
                showProgressDialog();//加载中
            }

            @Override
            public void onError(String msg, int type) {
                dismissProgressDialog();//加载失败
                // The listed codes and the default branch do the same thing, so the explicit cases
                // only document which codes are expected.
                switch (type) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 10011:
                        noNetwork();
                        break;
                    case 1007:
                        showMessageDialog(11);//下架
                        break;
                    default:
                        noNetwork();
                        break;
                }
            }
        });
        // A 1005 error means the server already holds this submission; other errors pass the view
        // model's commitType to dialog 7 so "submit again" retries with the same type.
        mAnswerViewModel.getSubmitState().observe(this, new ExamStateListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();//加载成功
            }

            @Override
            public void onLoading() {
                showProgressDialog();//加载中
            }

            @Override
            public void onError(String msg, int type) {
                dismissProgressDialog();//加载失败
                if (type == 1005) {
                    showMessageDialog(6);//试卷已提交过
                } else {//网络异常
                    showMessageDialog(7, mAnswerViewModel.commitType);//交卷失败
                }
            }
        });
        // onError is reused for every outcome of loading more titles; type 200 means success, -101
        // means there is nothing further, and any other type is a failure.
        mAnswerViewModel.getLoadMoreState().observe(this, new ExamStateListener() {
            @Override
            public void onLoading() {//开始加载
                showProgressDialog();
                showToast("更多试题加载中...");
            }

            @Override
            public void onError(String msg, int type) {//加载完毕
                dismissProgressDialog();
                // Both the -101 and the failure branches fall through to the page rollback below;
                // only the success branch returns early.
                if (type == -101) {//已经是最后一条
                    showToast(getString(R.string.qbank_the_last_question));
                } else if (type == 200) {//加载成功
                    showToast("加载成功");
                    return;
                } else {//加载失败
                    showToast("加载失败");
                }
                // 未加载成功时回退页码
                final HashMap map = AnswerCacheManager.getInstance().getLoadMoreParams();
                if (map != null) {
                    // Undoes the increment made in the pager's idle handler, e.g. page "d" 3 was
                    // raised to 4 before loading; a failure puts it back to 3 so the next pull
                    // asks for the same page again.
                    map.put("d", (int) map.get("d") - 1);
                }
            }

            @Override
            public void onSuccess() {

            }
        });
        // Handles each paper emission; an empty cache shows the empty view, otherwise it fills the
        // info bar, sets up the pager once, wires the controls and shows the first title. The
        // emitted paper itself is used only for tongji; the screen reads the cached copy.
        mAnswerViewModel.getPaperData().observe(this, new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> paper) {
                // The check reads the cache, not the emitted value, so a non-null emission with no
                // cached titles still leads to pageEmpty.
                if (AnswerCacheManager.getInstance().getPaper() == null || AnswerCacheManager.getInstance().getTitles() == null || AnswerCacheManager.getInstance().getTitles().size() == 0) {
                    pageEmpty();
                } else {
                    mQbankAnswerRlInfo.setVisibility(View.VISIBLE);
                    mQbankAnswerTvPaperName.setText(AnswerCacheManager.getInstance().getPaper().getPaperName());
                    // A placeholder "0/total" index; loadTitle a few lines below overwrites it
                    // with the real position.
                    mQbankAnswerTvPaperIndex.setText("0" + "/" + AnswerCacheManager.getInstance().getPaper().getTitleSum());
                    // After submission the submit and card buttons are hidden, except that source
                    // 6 keeps its remove button.
                    if (mAnswerViewModel.paperState == 100) {//已交卷
                        if (mAnswerViewModel.paperSource != 6) {//不显示交卷按钮
                            mQbankTitleIvJiaojuan.setVisibility(View.GONE);
                        }
                        mQbankTitleIvTika.setVisibility(View.GONE);//不显示答题卡按钮
                    }
                    // Must run before any submission so startSeeTime is set for the
                    // viewing-session calls in tongjiSubmit and onDestroy.
                    tongji(paper);
                    mQbankAnswerSbAudioProgress.setPadding(0, 0, 0, 0);
                    // Returning true from onTouch consumes the event, so while audioSeekLocked is
                    // set the user cannot drag the audio seek bar.
                    mQbankAnswerSbAudioProgress.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return mAnswerViewModel.audioSeekLocked;
                        }
                    });//音频进度条是否可点击
                    // Guides are posted so they run after layout, when the target buttons have a
                    // size; a guide is shown only for a button that is visible.
                    if (mQbankTitleIvTika.getVisibility() == View.VISIBLE) {
                        mQbankTitleIvTika.post(new Runnable() {
                            @Override
                            public void run() {
                                showGuideView(1);
                            }
                        });
                    }
                    if (mQbankTitleIvMore.getVisibility() == View.VISIBLE) {
                        mQbankTitleIvMore.post(new Runnable() {
                            @Override
                            public void run() {
                                showGuideView(3);
                            }
                        });
                    }
                    // First load builds the adapter and can jump to a requested title; a
                    // targetTitleId of 0 means no jump, and the position comes from the cache
                    // lookup by id.
                    if (qbankAnswerAdapter == null) {
                        qbankAnswerAdapter = new QbankAnswerPagerAdapter(getSupportFragmentManager());
                        mQbankAnswerVpTitle.setAdapter(qbankAnswerAdapter);
                        if (mAnswerViewModel.targetTitleId != 0) {
                            final int position = AnswerCacheManager.getInstance().getPositionByTitleId(mAnswerViewModel.targetTitleId);
                            mQbankAnswerVpTitle.setCurrentItem(position);
                        }
                    } else {
                        // With getItemPosition returning POSITION_NONE, this recreates every page
                        // fragment from the refreshed cache, e.g. after load more appended titles.
                        qbankAnswerAdapter.notifyDataSetChanged();
                    }
                    // Wires click, seek, page and countdown listeners; it needs the cached paper,
                    // and morePopupWindow is created just after it, before any click can reach the
                    // "more" handler.
                    initListener();
                    if (morePopupWindow == null) {
                        morePopupWindow = new QbankMorePopupWindow(QbankAnswerActivity.this);
                    }
                    // showTime draws the starting time once; after that the countdown's tick
                    // listener keeps the label updated.
                    showTime();//显示时间
                    loadTitle(mQbankAnswerVpTitle.getCurrentItem());
                    CountdownManager.getInstance().start(mAnswerViewModel.paperMode, mAnswerViewModel.paperState);
                }
            }
        });
        // Every submit result goes to submitAfter, which decides between closing and opening a
        // report.
        mAnswerViewModel.getSubmitResult().observe(this, new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> paper) {
                submitAfter(paper);
            }
        });
        // Kicks off the first load; the same call is reused by the pager's pull-past-end handler
        // to fetch more titles.
        mAnswerViewModel.loadPaper();
    }

    /**
     * Binds views and hides timing and card controls in analysis modes 4 and 5; source 6 turns the
     * submit button into a remove button labelled for accessibility.
     */
    private void initView() {
        mQbankTitleIvFinish = (ImageView) findViewById(R.id.qbank_title_iv_finish);
        mQbankTitleIvMore = (ImageView) findViewById(R.id.qbank_title_iv_more);
        mQbankTitleTvTime = (TextView) findViewById(R.id.qbank_title_tv_time);
        mQbankTitleIvTika = (ImageView) findViewById(R.id.qbank_title_iv_tika);
        mQbankTitleIvJiaojuan = (ImageView) findViewById(R.id.qbank_title_iv_jiaojuan);
        mQbankAnswerVpTitle = (ViewPager) findViewById(R.id.qbank_answer_vp_title);
        mQbankAnswerSbAudioProgress = (SeekBar) findViewById(R.id.qbank_answer_sb_audio_progress);
        mQbankAnswerIvAudioState = (ImageView) findViewById(R.id.qbank_answer_iv_audio_state);
        mQbankAnswerPbAudioLoading = (ProgressBar) findViewById(R.id.qbank_answer_pb_audio_loading);
        mQbankAnswerTvAudioCurrentTime = (TextView) findViewById(R.id.qbank_answer_tv_audio_current_time);
        mQbankAnswerTvAudioTotalTime = (TextView) findViewById(R.id.qbank_answer_tv_audio_total_time);
        mQbankAnswerClAudio = (ConstraintLayout) findViewById(R.id.qbank_answer_cl_audio);
        mQbankAnswerIvNoNetwork = (ImageView) findViewById(R.id.qbank_answer_iv_no_network);
        mQbankAnswerIvSideslip = (ImageView) findViewById(R.id.qbank_answer_iv_sideslip);
        mQbankAnswerTvQuestion = (TextView) findViewById(R.id.qbank_answer_tv_question);
        mQbankAnswerIvLiaoyiliao = (ImageView) findViewById(R.id.qbank_answer_iv_liaoyiliao);
        mQbankAnswerEmptyView = findViewById(R.id.qbank_answer_empty_view);
        mQbankAnswerRlInfo = (RelativeLayout) findViewById(R.id.include_info);
        mQbankAnswerTvPaperName = (TextView) findViewById(R.id.qbank_answer_info_paper_name);
        mQbankAnswerTvPaperIndex = (TextView) findViewById(R.id.qbank_answer_info_paper_index);
        // These visibility choices run before any data arrives, so the guide checks later see the
        // hidden buttons and skip their guides.
        if (mAnswerViewModel.paperMode == 5 || mAnswerViewModel.paperMode == 4) {
            mQbankTitleTvTime.setVisibility(View.GONE);
            mQbankTitleIvTika.setVisibility(View.GONE);
            if (mAnswerViewModel.paperSource == 6) {
                mQbankTitleIvJiaojuan.setVisibility(View.VISIBLE);
                mQbankTitleIvJiaojuan.setImageResource(R.drawable.qbank_title_remove_daynight);
                mQbankTitleIvJiaojuan.setContentDescription("移除");
            } else {
                mQbankTitleIvJiaojuan.setVisibility(View.GONE);
            }
        }
        //返回按钮
        RxView.clicks(mQbankTitleIvFinish).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Routes the title-bar back button through the same logic as the system back key,
                // with a two-second throttle against double taps.
                onBackPressed();
            }
        });
    }

    /**
     * Shows a first-use guide for type 1 (card button), 2 (side button) or 3 (more button); each
     * type is shown until its preference flag is cleared in onShown, so a guide that never appears
     * stays pending.
     */
    public void showGuideView(int guideType) {
        // Requests made while a guide is visible are queued, e.g. type 3 arriving during type 1 is
        // stored and shown when type 1 is dismissed.
        if (isGuideShow) {
            mGuideMissType.add(guideType);
            return;
        }
        // The preference flag defaults to true, so the guide is offered until its onShown writes
        // false.
        if (guideType == 1 && SharedPrefUtils.getBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvTika", true)) {
            QbankGuideBuilder builder = new QbankGuideBuilder();
            builder
                    .setTargetView(mQbankTitleIvTika)
                    .setAlpha(180)
                    .setHighlightStyle(1).setHighlightCorner(100).setHighlightPadding(1).setOverlayTarget(false).setOutsideTouchable(false);
            builder.setGuideListener(new QbankGuideBuilder.QbankGuideListener() {
                @Override
                public void onShown() {
                    // The flag is cleared when the guide actually appears, not when it is built,
                    // so a guide that fails to show is offered again next time.
                    SharedPrefUtils.putBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvTika", false);
                    isGuideShow = true;
                }

                @Override
                public void onDismiss() {
                    // Shows the head of the queue before removing it; the nested call sees
                    // isGuideShow false and either shows that guide or skips it if its flag is
                    // already cleared.
                    isGuideShow = false;
                    if (mGuideMissType.size() > 0) {
                        showGuideView(mGuideMissType.get(0));
                        mGuideMissType.remove(0);
                    }
                }
            });
            QbankGuideComponent component = new QbankGuideComponent();
            component.setLayoutId(R.layout.qbank_guide_tika_component);
            component.setAnchor(4);
            component.setFitPosition(32);
            component.setXOffset(-5);
            component.setYOffset(5);
            builder.addComponent(component);
            mTikaGuide = builder.create();
            mTikaGuide.setAnimationEnabled(true);//开启动画
            mTikaGuide.show(this);
        }
        // Requested by refreshSideslip, with a delay, only when the side button shows the
        // do-exercise icon.
        if (guideType == 2 && SharedPrefUtils.getBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankAnswerIvSideslip", true)) {
            QbankGuideBuilder builder = new QbankGuideBuilder();
            builder.setTargetView(mQbankAnswerIvSideslip).setAlpha(180)
                    .setHighlightStyle(0).setHighlightCorner(20).setHighlightPadding(1).setHighlightOffset(10).setOverlayTarget(false).setOutsideTouchable(false);
            builder.setGuideListener(new QbankGuideBuilder.QbankGuideListener() {
                @Override
                public void onShown() {
                    SharedPrefUtils.putBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankAnswerIvSideslip", false);
                    isGuideShow = true;
                }

                @Override
                public void onDismiss() {
                    isGuideShow = false;
                    if (mGuideMissType.size() > 0) {
                        showGuideView(mGuideMissType.get(0));
                        mGuideMissType.remove(0);
                    }
                }
            });
            QbankGuideComponent component = new QbankGuideComponent();
            component.setLayoutId(R.layout.qbank_guide_sideslip_component);
            component.setAnchor(1);
            component.setFitPosition(32);
            component.setXOffset(-10);
            component.setYOffset(60);
            builder.addComponent(component);
            mSideslipGuide = builder.create();
            mSideslipGuide.setAnimationEnabled(true);//开启动画
            mSideslipGuide.show(this);
        }
        if (guideType == 3 && SharedPrefUtils.getBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvMore", true)) {
            QbankGuideBuilder builder = new QbankGuideBuilder();
            builder
                    .setTargetView(mQbankTitleIvMore)
                    .setAlpha(180)
                    .setHighlightStyle(1).setHighlightCorner(100).setHighlightPadding(1).setOverlayTarget(false).setOutsideTouchable(false);
            builder.setGuideListener(new QbankGuideBuilder.QbankGuideListener() {
                @Override
                public void onShown() {
                    SharedPrefUtils.putBoolean(mContext, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvMore", false);
                    isGuideShow = true;
                }

                @Override
                public void onDismiss() {
                    isGuideShow = false;
                    if (mGuideMissType.size() > 0) {
                        showGuideView(mGuideMissType.get(0));
                        mGuideMissType.remove(0);
                    }
                }
            });
            QbankGuideComponent component = new QbankGuideComponent();
            component.setLayoutId(R.layout.qbank_guide_more_component);
            component.setAnchor(4);
            component.setFitPosition(32);
            component.setXOffset(-80);
            component.setYOffset(10);
            builder.addComponent(component);
            // Type 3 stores its view in mSideslipGuide, so back-key dismissal reaches it through
            // that field.
            mSideslipGuide = builder.create();
            mSideslipGuide.setAnimationEnabled(true);//开启动画
            mSideslipGuide.show(this);
        }
    }

    /**
     * Records when viewing started for fresh papers (state 0) or retakes, and for source 13 also
     * opens a viewing session that tongjiSubmit or onDestroy closes with the same start time.
     */
    private void tongji(Paper<TitleGroup> paper) {
        if (mAnswerViewModel.paperState == 0 || mAnswerViewModel.isRetake) {
            mAnswerViewModel.startSeeTime = TimeFormatter.getCurrentTime();
        }
        // Both start and end calls send the same arguments, with the subject code 0 sent as -1, so
        // the session pair matches.
        if (mAnswerViewModel.paperSource == 13 && (mAnswerViewModel.paperState == 0 || mAnswerViewModel.isRetake)) {
            XnTongjiCall.startSee(mContext, QbankUserInfo.getInstance().getSkuCode(), "tiku_index",
                    "ot_jmytwz_tikuotime", String.valueOf(mAnswerViewModel.startSeeTime),
                    String.valueOf(QbankUserInfo.getUserId()), String.valueOf(
                            QbankUserInfo.getInstance().getSubjectCode() == 0 ? -1 : QbankUserInfo.getInstance().getSubjectCode()),
                    String.valueOf(paper.getPaperType()), "1", mAnswerViewModel.isRetake ? "2" : "1",
                    paper.getPaperId());
        }
    }

    /**
     * Draws the initial timer text: mode 3 shows time remaining, modes 1 and 2 show time used, and
     * other modes leave the label unchanged.
     */
    private void showTime(){
        //答题时间
        long time = AnswerCacheManager.getInstance().getPaper().getUsedTime();
        if (mAnswerViewModel.paperMode == 3) {
            // Paper time is multiplied by 60 and reduced by used time, e.g. getTime() 90 and used
            // time 600 give 5400 - 600 = 4800 remaining.
            long rightTime = AnswerCacheManager.getInstance().getPaper().getTime() * 60 - time;
            mQbankTitleTvTime.setText(TimeFormatter.formatDuration(rightTime));
            // For source 9 papers not yet submitted, under 300 remaining turns the label red,
            // matching the threshold used by the tick listener.
            if (mAnswerViewModel.paperSource == 9
                    && !(mAnswerViewModel.paperState == 100) && rightTime < 5 * 60) {
                mQbankTitleTvTime.setTextColor(Color.RED);
            }
        } else if (mAnswerViewModel.paperMode == 2 || mAnswerViewModel.paperMode == 1) {
            // Modes 1 and 2 show elapsed time, so the label counts up instead of down.
            mQbankTitleTvTime.setText(TimeFormatter.formatDuration(time));
        }
    }

    /**
     * Refreshes every per-title control for the page at position: audio strip, index label, remove
     * icon, question and side buttons. Called on the first load and on each page change.
     */
    public void loadTitle(int position) {
        Title title = AnswerCacheManager.getInstance().getTitle(position);
        // A title id of -9 marks a group header page (the adapter shows QbankTitleTypeFragment for
        // it), so audio and side controls are hidden and nothing else is updated.
        if (title.getTitleId() == -9) {
            viewReset();
            return;
        }
        // Audio is set up before the early template checks, so the audio strip reflects the new
        // page even for composite questions.
        initAudio(position);
        int titleId = title.getTitleId();
        // For template 4 the numbering and remove state come from its first child title; a
        // template 4 title with no children falls back to its own id.
        if (title.getTitleTemplate() == 4) {//综合题 取first
            if ((title.getDataTitles() != null && title.getDataTitles().size() > 0)) {
                titleId = title.getDataTitles().get(0).getTitleId();
            }
        }
        // Sources 6 and 7 count pages directly, e.g. position 4 of 30 shows "5/30"; other sources
        // use the title's number in the paper, which lets header pages be left out of the count.
        if (mAnswerViewModel.paperSource == 6 || mAnswerViewModel.paperSource == 7) {
            mQbankAnswerTvPaperIndex.setText((position + 1) + "/" + mAnswerViewModel.titleTotal);
        } else {
            mQbankAnswerTvPaperIndex.setText(AnswerCacheManager.getInstance().getTitleNumber(titleId) + "/" + AnswerCacheManager.getInstance().getPaper().getTitleSum());
        }
        // In source 6 the submit button shows whether this title was already removed, so paging
        // back to a removed title keeps the removed icon.
        if (mAnswerViewModel.paperSource == 6) {//错题集
            boolean isRemove = false;
            if (title.getTitleTemplate() == 4) { //综合题取first
                if ((title.getDataTitles() != null && title.getDataTitles().size() > 0)) {
                    isRemove = title.getDataTitles().get(0).isRemove();
                }
            } else {
                isRemove = title.isRemove();
            }
            if (isRemove) {
                mQbankTitleIvJiaojuan.setImageResource(R.drawable.qbank_title_removed_daynight);
            } else {
                mQbankTitleIvJiaojuan.setImageResource(R.drawable.qbank_title_remove_daynight);
            }
        }
        // The question button needs a submitted paper, templates 1, 2, 3 or 10, any source except
        // 12, and QbankDataManager permission.
        if ((title.getTitleTemplate() == 1 || title.getTitleTemplate() == 2 ||
                title.getTitleTemplate() == 3 || title.getTitleTemplate() == 10)
                && (mAnswerViewModel.paperState == 100 && mAnswerViewModel.paperSource != 12 && QbankDataManager.canAskQuestion())) {
            mQbankAnswerTvQuestion.setVisibility(View.VISIBLE);
        } else {
            mQbankAnswerTvQuestion.setVisibility(View.GONE);
        }
        // Same templates and submitted state as above but for source 12 with a positive topicId,
        // so at most one of the two buttons is visible for a given source.
        if ((title.getTitleTemplate() == 1 || title.getTitleTemplate() == 2 ||
                title.getTitleTemplate() == 3 || title.getTitleTemplate() == 10)
                && (mAnswerViewModel.paperState == 100 && mAnswerViewModel.paperSource == 12 && mAnswerViewModel.topicId > 0)) {
            mQbankAnswerIvLiaoyiliao.setVisibility(View.VISIBLE);
        } else {
            mQbankAnswerIvLiaoyiliao.setVisibility(View.GONE);
        }
        // Runs last because it reads the title again through the pager's current item rather than
        // the position argument.
        refreshSideslip();
    }

    /**
     * Decides whether the side button is visible and which icon it carries for the current title,
     * and schedules the side guide when the do-exercise icon is chosen. Also called from the
     * refresh event.
     */
    public void refreshSideslip() {
        // Marker set only in the do-exercise branch; the guide below fires only when it was set.
        String where = "";
        Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
        // Serialises the whole title with Gson on every call, purely for the log.
        Log.e("QBankLog", "loadTitle: " + new Gson().toJson(title));
        // Templates 4, 5, 6, 7, 9 and 10 always get the button; template 8 gets it only after
        // submission, in mode 1, with title state 0 or 1, or once a user score of 0 or more
        // exists.
        if (title.getTitleTemplate() == 6 || title.getTitleTemplate() == 5 ||//需要显示slidebar的题型
                title.getTitleTemplate() == 9 || title.getTitleTemplate() == 4 ||
                title.getTitleTemplate() == 10 || title.getTitleTemplate() == 7 ||
                ((title.getTitleTemplate() == 8 || title.getTitleTemplate() == 7) &&
                        (mAnswerViewModel.paperState == 100 || mAnswerViewModel.paperMode == 1
                                || title.getTitleState() == 0 || title.getTitleState() == 1
                                || title.getUserScore() >= 0))) {
            // The icon reflects paper state first: submitted papers show the analysis icon
            // whatever the template.
            if (mAnswerViewModel.paperState == 100) {
                mQbankAnswerIvSideslip.setImageResource(R.drawable.qbank_answer_sideslip_analysis_daynight);
            } else {
                if (title.getTitleTemplate() == 8
                        || title.getTitleTemplate() == 10
                        || title.getTitleTemplate() == 7) {
                    mQbankAnswerIvSideslip.setImageResource(R.drawable.qbank_answer_sideslip_thinking_daynight);
                } else {
                    mQbankAnswerIvSideslip.setImageResource(R.drawable.qbank_answer_sideslip_do_exercise_daynight);
                    where = "qbank_answer_sideslip_do_exercise_daynight";
                }
            }
            mQbankAnswerIvSideslip.setVisibility(View.VISIBLE);
            if (where.equals("qbank_answer_sideslip_do_exercise_daynight")) {
                // The 500 ms delay lets the button finish becoming visible before the guide
                // measures it; the guide itself is shown only once per install by its preference
                // flag.
                mQbankAnswerIvSideslip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView(2);
                    }
                }, 500);
            }
            Log.e("QBankLog", "Sideslip_show");
        } else {
            mQbankAnswerIvSideslip.setVisibility(View.GONE);
            Log.e("QBankLog", "Sideslip_gone");
        }
    }

    /*
     * 显示dialog
     * dialogType 提示类型
     * dialogState 再次提交时使用的提交类型
     * */
    public void showMessageDialog(int dialogType) {
        showMessageDialog(dialogType, 0);
    }

    /**
     * Builds a new QbankMessageDialog for dialogType; dialogState is read only by type 7, where it
     * is the commit type retried by "submit again".
     */
    public void showMessageDialog(int dialogType, final int dialogState) {
        // Replaces any visible dialog, e.g. the time-up dialog 10 firing while dialog 1 is open
        // closes dialog 1 first.
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }
        mMessageDialog = new QbankMessageDialog(this);
        // A type not listed leaves the new dialog unshown.
        switch (dialogType) {
            case 1:
                mMessageDialog.setTitleText("是否继续交卷");
                mMessageDialog.setNegativeButton("检查", null);
                // Types 1, 4, 5 and 10 confirm with submitPaper(3); types 8 and 9 use
                // submitPaper(4) on their decline button.
                mMessageDialog.setPositiveButton("交卷", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(3);
                    }
                });
                mMessageDialog.show();
                break;
            // Types 2 and 3 leave the screen through thisFinish from their left button; their
            // right button has a null listener and just closes the dialog.
            case 2:
                mMessageDialog.setMessage("您的试卷中有未答试题，未答试题将不记录，是否交卷？");
                mMessageDialog.setNegativeButton("交卷", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                mMessageDialog.setPositiveButton("继续做题", null);
                mMessageDialog.show();
                break;
            case 3:
                mMessageDialog.setMessage("您的试卷中有未评价试题，未评价试题将不记录，是否交卷？");
                mMessageDialog.setNegativeButton("交卷", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                mMessageDialog.setPositiveButton("继续评价", null);
                mMessageDialog.show();
                break;
            case 4:
                mMessageDialog.setTitleText("您还一道题未做");
                mMessageDialog.setNegativeButton("交卷", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(3);
                    }
                });
                mMessageDialog.setPositiveButton("继续做题", null);
                mMessageDialog.show();
                break;
            case 5:
                mMessageDialog.setTitleText("您还有试题未完成");
                mMessageDialog.setNegativeButton("交卷", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(3);
                    }
                });
                mMessageDialog.setPositiveButton("继续做题", null);
                mMessageDialog.show();
                break;
            // Types 6, 7, 8, 9, 10 and 11 are not cancelable, so the user must pick a button.
            case 6:
                mMessageDialog.setTitleText("试卷已提交过，请勿重复提交哦！");
                mMessageDialog.setPositiveButton("确认", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            case 7:
                // Type 2 here is the back-key commit type, giving the "no network, your record
                // will not be saved" wording; any other type gets the generic network-failure
                // text.
                if (dialogState == 2) {
                    mMessageDialog.setTitleText("当前无网络,如您退出做题记录将不被保存,请谅解!");
                } else {//网络异常
                    mMessageDialog.setTitleText("世界上最闹心的事情就是准备提交报告了，网络却断了。");
                }
                mMessageDialog.setNegativeButton("放弃练习", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                // Retries with the commit type that failed, so a back-key save failure retries as
                // type 2 and a confirmed submit as type 3.
                mMessageDialog.setPositiveButton("再次提交", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(dialogState);
                    }
                });
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            // Types 8 and 9 differ only in text; the grading button has no listener, leaving the
            // user on the paper to grade.
            case 8:
                mMessageDialog.setMessage("本次考试有自主判分试题，为了分数精准，请进行判分");
                mMessageDialog.setNegativeButton("不需要", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(4);
                    }
                });
                mMessageDialog.setPositiveButton("自主评分", null);
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            case 9:
                mMessageDialog.setMessage("本次测试有自我评价试题，为了保证正确率精准，请进行评价");
                mMessageDialog.setNegativeButton("不需要", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(4);
                    }
                });
                mMessageDialog.setPositiveButton("自我评价", null);
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            // Raised by the countdown finish listener and by event code 3; the only button
            // submits, so time-up cannot be dismissed.
            case 10:
                mMessageDialog.setTitleText("考试结束时间已到，请交卷！");
                mMessageDialog.setPositiveButton("确认", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        mAnswerViewModel.submitPaper(3);
                    }
                });
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            // Shown for load error 1007; the only button leaves the screen.
            case 11:
                mMessageDialog.setTitleText("抱歉,试卷已下架");
                mMessageDialog.setPositiveButton("确认", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                break;
            // Removes the current title from the wrong-question set locally; a template 4 title
            // uses its first child, and the removal is recorded in the cache keyed by title id.
            case 12:
                mMessageDialog.setTitleText("学会了？是否移除出错题集");
                mMessageDialog.setNegativeButton("取消", null);
                mMessageDialog.setPositiveButton("确认", new QbankMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                        if (title.getTitleTemplate() == 4) {
                            if ((title.getDataTitles() != null && title.getDataTitles().size() > 0)) {
                                title = title.getDataTitles().get(0);
                            }
                        }
                        // Parameters a to f are filled from user info and the title; the cache
                        // stores them with the title id for later use.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("a", QbankUserInfo.getInstance().getSkuCode());
                        map.put("b", QbankUserInfo.getInstance().getSubjectCode());
                        map.put("c", title.getPaperType());
                        map.put("d", title.getBelongPaperId());
                        map.put("e", title.getTitleTemplate());
                        map.put("f", title.getTitleId());
                        AnswerCacheManager.getInstance().addRemovedTitle(title.getTitleId(), map);//记录当前题目
                        // Marking the title removed makes initListener skip this dialog next time
                        // and makes loadTitle show the removed icon again on return.
                        title.setRemove(true);
                        mQbankTitleIvJiaojuan.setImageResource(R.drawable.qbank_title_removed_daynight);
                    }
                });
                mMessageDialog.show();
                break;
        }
    }

    /**
     * Restores the audio strip from progress stored on the title, on the same 0 to 1000 scale as
     * the seek bar, and resumes playback where the paper rules require it.
     */
    public void initAudio(int position) {
        Title title = AnswerCacheManager.getInstance().getTitle(position);
        // Progress is set here and again a few lines below with the same value.
        mQbankAnswerSbAudioProgress.setProgress(title.getCurrentProgress());
        // Current time is derived from seconds and progress, e.g. total 120 and progress 250 give
        // 120 * 0.25 = 30; a total of 0 blanks both labels and progress 0 shows "00:00".
        mQbankAnswerTvAudioCurrentTime.setText(title.getTotalTime() == 0 ? "" :
                ((title.getCurrentProgress() == 0) ? "00:00" :
                        TimeFormatter.formatTime((long) (title.getTotalTime() * ((double) title.getCurrentProgress() / 1000)), false)));
        mQbankAnswerTvAudioTotalTime.setText(title.getTotalTime() == 0 ? "" : TimeFormatter.formatTime(Long.valueOf(title.getTotalTime()), false));
        mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
        mQbankAnswerSbAudioProgress.setProgress(title.getCurrentProgress());//音频进度条显示
        mQbankAnswerPbAudioLoading.setVisibility(View.GONE);//音频加载
        // In mode 3 with paper state 0 or 2, audio stopped part way (progress between 1 and 999)
        // resumes automatically, so the user cannot leave it half played.
        if (!TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() > 0 &&//音频是否在播放
                title.getCurrentProgress() < 1000 && mAnswerViewModel.paperMode == 3 &&
                (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2)) {
            playerStart();
        } else if (mAnswerViewModel.paperMode == 3 &&
                (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2) &&
                !TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() == 1000) {
            // The same mode with progress 1000 means the clip already finished, so the play icon
            // is shown as unclickable.
            mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_start_unclickable);
        }
        // Independently of the rules above, a clip still playing in the shared player reattaches
        // its callbacks to this page.
        if (AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {//在播
            playerStart();
        }
        // The strip is hidden for titles without audio, so none of the controls above are visible
        // then.
        if (TextUtils.isEmpty(title.getTitleAudioDes())) {
            mQbankAnswerClAudio.setVisibility(View.GONE);
        } else {
            mQbankAnswerClAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the current title's audio through the shared AudioPlayer and drives the strip from its
     * callbacks: progress updates the seek bar and stored progress, buffering toggles the spinner,
     * completion and error reset the icon.
     */
    public void playerStart() {
        Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
        // 正在播放或者在缓存中
        if (AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {
            // Records whether playback was already running before play, which decides below
            // whether to seek to the stored position.
            isPlayer = true;
        } else {
            isPlayer = false;
        }
        // The callbacks look the title up again from the pager instead of capturing one, so they
        // act on whatever page is current when they fire.
        AudioPlayer.getInstance().play(title.getTitleAudioDes(), new AudioPlayer.AudioProgressListener() {
            @Override
            public void onProgress(int progress, int position) {
                Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                // Progress from a clip that no longer belongs to the current page is dropped, so
                // swiping to another page does not overwrite its seek bar or stored progress.
                if (title == null) return;
                if (!AudioPlayer.getInstance().isCurrent(title.getTitleAudioDes())) return;

                mQbankAnswerSbAudioProgress.setProgress(progress);
                mQbankAnswerTvAudioCurrentTime.setText(TimeFormatter.formatTime(position, false));
                // During mode 3 with state 0 or 2 stored progress only grows, e.g. stored 600 and
                // a callback of 400 after a restart leave 600 in place.
                if (mAnswerViewModel.paperMode == 3 && (mAnswerViewModel.paperState == 0
                        || mAnswerViewModel.paperState == 2) && progress < title.getCurrentProgress()) {
                    //做题过程中不回退已记录的进度
                } else {
                    title.setCurrentProgress(progress);
                }
            }
        }, new AudioPlayer.AudioPreparedListener() {
            @Override
            public void onBuffering(MediaPlayer mediaPlayer, boolean buffering) {
                if (buffering) {//正在缓冲
                    mQbankAnswerPbAudioLoading.setVisibility(View.VISIBLE);
                } else {
                    // Once buffering ends the seek bar uses the 0 to 1000 scale, and the pause
                    // icon is unclickable in the same locked mode where pausing is refused.
                    mQbankAnswerSbAudioProgress.setMax(1000);
                    mQbankAnswerPbAudioLoading.setVisibility(View.GONE);
                    if (mAnswerViewModel.paperMode == 3 &&
                            (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2)) {
                        mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_pause_unclickable);
                    } else {
                        mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_pause_daynight);
                    }
                    // MediaPlayer reports duration in milliseconds; dividing by 1000 stores whole
                    // seconds on the title, which initAudio later multiplies by progress.
                    mQbankAnswerTvAudioTotalTime.setText(TimeFormatter.formatTime((long) mediaPlayer.getDuration() / 1000, false));
                    AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem()).setTotalTime((int) (mediaPlayer.getDuration() / 1000));
                    // 不是从缓存中播放
                    if (!isPlayer) {
                        // A fresh start resumes where the title last stopped, passing the same 0
                        // to 1000 value that the seek bar handler passes to seekTo.
                        int startTime = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem()).getCurrentProgress();//上次停留时间
                        AudioPlayer.getInstance().seekTo(startTime);
                    }
                }
            }
        }, new AudioPlayer.AudioCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the locked mode shows an unclickable start icon; the click handler
                // also refuses replay once progress reaches 1000.
                mQbankAnswerPbAudioLoading.setVisibility(View.GONE);
                if (mAnswerViewModel.paperMode == 3 && (mAnswerViewModel.paperState == 0
                        || mAnswerViewModel.paperState == 2)) {
                    mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_start_unclickable);
                } else {
                    mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
                }
            }
        }, new AudioPlayer.AudioErrorListener() {
            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                mQbankAnswerPbAudioLoading.setVisibility(View.GONE);
                // Any player error is reported to the user as no network.
                showToast(mContext.getString(R.string.qbank_no_network));
                Log.e("QBank", "MediaPlayerUtilError: what: " + what + "  extra: " + extra);
            }
        });
    }

    /**
     * Wires the title-bar buttons, audio controls, seek bar, page changes and countdown ticks; it
     * runs on each paper emission, after the adapter exists.
     */
    public void initListener() {
        //我要交卷
        RxView.clicks(mQbankTitleIvJiaojuan).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Source 6 repurposes the submit button to remove the current title, using the
                // first child for template 4 and doing nothing if that composite has no children.
                if (mAnswerViewModel.paperSource == 6) {//错题集
                    Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                    if (title.getTitleTemplate() == 4) {//综合题
                        if ((title.getDataTitles() != null && title.getDataTitles().size() > 0)) {
                            title = title.getDataTitles().get(0);
                        } else {
                            return;
                        }
                    }
                    // An already removed title ignores the tap, so dialog 12 is shown once per
                    // title.
                    if (!title.isRemove()) {
                        showMessageDialog(12);//移除错题集
                    }
                } else {
                    submitBefore();
                }
            }
        });
        // Opens the question dialog for the current title; the button is only visible under the
        // conditions set in loadTitle.
        RxView.clicks(mQbankAnswerTvQuestion).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                new QbankQuestionDialog(mContext)
                        .showQuestion(QbankAnswerActivity.this, AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem()), "");
                MobclickAgent.onEvent(mContext, "qbank_answer_questions");
            }
        });
        // Passes topicId, title id and the cached user answer for that title to AnswerReportUtils.
        RxView.clicks(mQbankAnswerIvLiaoyiliao).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                AnswerReportUtils.startLiaoyiliao(mContext, mAnswerViewModel.topicId, title.getTitleId(), AnswerCacheManager.getInstance().getUserAnswer(title.getTitleId()));
            }
        });
        RxView.clicks(mQbankTitleIvTika).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Mode 3 opens the card screen with type 2, every other mode with type 1.
                int tikatype = (mAnswerViewModel.paperMode == 3 ? 2 : 1);
                startActivity(new Intent(mContext, QbankAnswerCardActivity.class)
                        .putExtra("QBANK_PAPER_MODE", mAnswerViewModel.paperMode)
                        .putExtra("QBANK_PAPER_STATE", mAnswerViewModel.paperState)
                        .putExtra("QBANK_TIKA_TYPE", tikatype));
            }
        });
        //更多
        RxView.clicks(mQbankTitleIvMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The popup needs the current title plus source and mode to build its menu; it is
                // created in the paper observer right after this method runs.
                Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                morePopupWindow.showMenu(mQbankTitleIvMore, title, mAnswerViewModel.paperSource, mAnswerViewModel.paperMode);
            }
        });
        //侧滑栏
        RxView.clicks(mQbankAnswerIvSideslip).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // showSideslip rechecks visibility, so a click arriving while the button is hidden
                // does nothing.
                showSideslip();
            }
        });
        // Ticks carry the countdown value; for source 9 the toast fires exactly at 300 and values
        // below 300 turn the label red, so skipping 300 would lose the toast but not the color.
        CountdownManager.getInstance().setTickListener(new CountdownManager.CountdownTickListener() {
            @Override
            public void onTick(long state) {
                if (mAnswerViewModel.paperSource == 9) {
                    if (state == 300) {//等于5分钟 提示
                        showToast("距离交卷剩余5分钟");
                    } else if (state < 300) {
                        mQbankTitleTvTime.setTextColor(Color.RED);
                    }
                }
                mQbankTitleTvTime.setText(TimeFormatter.formatDuration(state));
            }
        });

        //音频播放
        RxView.clicks(mQbankAnswerIvAudioState).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // In mode 3 with state 0 or 2, a playing clip cannot be paused and a finished one
                // cannot be replayed; elsewhere the button toggles play and pause.
                Title title = AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem());
                if (mAnswerViewModel.paperMode == 3 &&
                        (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2)
                        && AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {//正在播放
                    return;
                }
                if (mAnswerViewModel.paperMode == 3 &&
                        (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2)
                        && !TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() == 1000) {
                    return;
                }
                if (AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {//正在播放
                    AudioPlayer.getInstance().pause();
                    mQbankAnswerIvAudioState.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
                } else {
                    // Starting needs a network connection, while pausing does not.
                    if (NetworkUtil.isConnected(mContext)) {//有网络
                        playerStart();
                    } else {
                        showToast(getString(R.string.qbank_no_network));
                    }
                }
            }
        });
        mQbankAnswerSbAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the dropped position on the title first, so initAudio restores it after
                // paging away and back, then seeks the player to the same 0 to 1000 value.
                AnswerCacheManager.getInstance().getTitle(mQbankAnswerVpTitle.getCurrentItem()).setCurrentProgress(seekBar.getProgress());
                AudioPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });
        mQbankAnswerVpTitle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Pausing before loadTitle stops the old page's audio before initAudio inspects
                // the new page's clip.
                AudioPlayer.getInstance().pause(); // 切换题时暂停播放
                loadTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Tracks drag and settle states to detect a pull past either end when the pager
                // comes to rest.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Reaching idle on the last page right after a drag means the user pulled
                        // past the end; sources 6 and 7 fetch the next page, others show the
                        // last-question toast.
                        if (mQbankAnswerVpTitle.getCurrentItem() == mQbankAnswerVpTitle.getAdapter().getCount() - 1 && isDragging) {//最后一个页面不动时，是往左边拉动，和往右拉动
                            if (mAnswerViewModel.paperSource == 6 || mAnswerViewModel.paperSource == 7) {
                                final HashMap map = AnswerCacheManager.getInstance().getLoadMoreParams();
                                if (map != null) {
                                    // The page counter "d" is raised before loading and rolled
                                    // back by the load-more observer on failure or when nothing is
                                    // left.
                                    map.put("d", (int) map.get("d") + 1);
                                }
                                mAnswerViewModel.loadPaper();//加载更多
                            } else {
                                showToast(getString(R.string.qbank_the_last_question));
                            }
                        }
                        // Checked on every idle, not only after a drag, so settling on the first
                        // page also shows the toast.
                        if (mQbankAnswerVpTitle.getCurrentItem() == 0) {
                            showToast("前面没有啦");
                        }
                        // Clearing the flag stops a later programmatic settle on the last page
                        // from triggering another load.
                        isDragging = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Chooses the confirmation dialog before submitting, and acts only while the paper state is 0
     * or 2; submitted papers are ignored.
     */
    public void submitBefore() {
        List<Title> list = AnswerCacheManager.getInstance().getAnsweredTitles();
        Paper<TitleGroup> paper = AnswerCacheManager.getInstance().getPaper();
        // Nothing answered gives dialog 4, fewer answered than the paper's total gives dialog 5,
        // and a full paper gives dialog 1, e.g. 20 titles with 18 answered gives dialog 5.
        if (mAnswerViewModel.paperState == 0 || mAnswerViewModel.paperState == 2) {
            if (list == null || list.size() == 0) {
                showMessageDialog(4);
                return;
            }
            if (paper.getTitleSum() > list.size()) {
                showMessageDialog(5);
                return;
            }
            showMessageDialog(1);
        }
    }

    /**
     * Routes the submit result: state 2 closes the screen, a submitted source 10 opens the
     * placement report, sources 9 (before the exam end time) and 12 just close, and other
     * submitted papers open a report screen.
     */
    public void submitAfter(Paper<TitleGroup> paper) {
        // Set first, before anything can finish the activity, so onPause skips its background
        // save.
        isNoNeedSave = true;
        Log.e("QBankLog", "submitAfter-result: " + new Gson().toJson(paper));
        // Analytics and the EventSubmit broadcast run for every submitted paper before any routing
        // below.
        if (paper.getPaperState() == 100) {
            tongjiSubmit(paper);
        }
        if (paper.getPaperState() == 2) {
            thisFinish();
        } else if (mAnswerViewModel.paperSource == 10 && paper.getPaperState() == 100) {
            String result = AnswerReportUtils.buildPlacementResult(mContext, paper);
            // The placement result is serialised by AnswerReportUtils and handed to the report
            // screen through an extra on a URI intent.
            Intent scheme = new Intent(getPackageName(), Uri.parse("cet://placement:8888/basereport"));
            scheme.putExtra("QBANK_JUMP_CET4_PLACEMENT_RESULT", result);
            startActivity(scheme);
            thisFinish();
        } else if (((mAnswerViewModel.paperSource == 9 && TimeFormatter.getCurrentTime() <= mAnswerViewModel.examEndTime) ||
                mAnswerViewModel.paperSource == 12) && paper.getPaperState() == 100) {
            // A source 9 exam submitted before its end time gets no report here; after the end
            // time it falls to the launcher branch below.
            thisFinish();
        } else if (paper.getPaperState() == 100) {
            if (mAnswerViewModel.paperSource == 14) {
                Intent intent =  new Intent(mContext,QbankAnswerReportAIActivity.class);
                // The alternative report is considered only while the crash preference is false;
                // the online config supplies the divisor.
                if (!SharedPrefUtils.getBoolean(mContext, "qbank-setting", "sp_qbank_flutter_crash", false)){
                    OnlineConfigBuilder.getInstance().init(mContext);
                    String probability = OnlineConfigBuilder.getInstance().getConfig(QbankAppContext.getContext(), "ONLINE_CONFIG_REPORT_PROBABILITY_FLUTTER");
                    if (!TextUtils.isEmpty(probability)){
                        int cell = Integer.valueOf(probability);
                        // Users whose id is a multiple of the configured value get the alternative
                        // report, e.g. a value of 10 selects ids 0, 10, 20 and so on.
                        if (QbankUserInfo.getUserId()%cell == 0){
                            intent = new Intent(mContext,QbankAnswerReportAIFlutterActivity.class);
                            MobclickAgent.onEvent(mContext,"qbank_report_ai_by_flutter");
                        }
                    }
                }
                intent.putExtra("QBANK_USERPAPERNUMBER", paper.getUserPaperId());
                intent.putExtra("QBANK_PAPERTYPE", paper.getPaperType());
                intent.putExtra("QBANK_CLASS_INFO", (HashMap) mAnswerViewModel.classInfo);
                intent.putExtra("QBANK_AI_POINT_IDS", (ArrayList) mAnswerViewModel.aiPointIds);
                intent.putExtra("QBANK_PAPER_SOURCE", mAnswerViewModel.paperSource);
                startActivity(intent);
                MobclickAgent.onEvent(mContext,"qbank_report_ai");
            } else if (mAnswerViewModel.paperSource == 9) {
                // A source 9 paper after its end time reopens through QbankPaperLauncher in
                // submitted state 100 with the exam, mock, contest and classify ids.
                new QbankPaperLauncher(mContext, 9)
                        .setUserPaperId(paper.getUserPaperId())
                        .setPaperState(100)
                        .setExamId(mAnswerViewModel.examId)
                        .setMockType(mAnswerViewModel.mockType)
                        .setContestId(mAnswerViewModel.contestId)
                        .setClassifyId(mAnswerViewModel.classifyId)
                        .setTopicId(0L)
                        .launch();
            } else {
                // Every other source opens QbankAnswerReportActivity with the paper id and all
                // context ids; examId is sent both as an int cast and as its own type.
                startActivity(new Intent(mContext, QbankAnswerReportActivity.class)
                        .putExtra("QBANK_USERPAPERNUMBER", paper.getUserPaperId())
                        .putExtra("QBANK_PAPERTYPE", paper.getPaperType())
                        .putExtra("QBANK_MOKAOUNIQUE", (int) mAnswerViewModel.examId)
                        .putExtra("QBANK_EXAM_ID", mAnswerViewModel.examId)
                        .putExtra("QBANK_CLASS_ID", mAnswerViewModel.classId)
                        .putExtra("QBANK_CHAPTER_TYPE", mAnswerViewModel.chapterType)
                        .putExtra("QBANK_TOPIC_ID", mAnswerViewModel.topicId)
                        .putExtra("qbank_mock_type", mAnswerViewModel.mockType)
                        .putExtra("QBANK_CONTEST_ID", mAnswerViewModel.contestId)
                        .putExtra("QBANK_CLASSIFY_ID", mAnswerViewModel.classifyId)
                        .putExtra("QBANK_PAPER_SOURCE", mAnswerViewModel.paperSource));
            }
        }
        // Reached after every branch above, so the screen closes whatever the result.
        thisFinish();
    }

    /**
     * Sends submission analytics: closes the source 13 viewing session when one was started,
     * notifies subscribers with EventSubmit, and records a per-source event.
     */
    public void tongjiSubmit(Paper<TitleGroup> paper) {
        // A startSeeTime of 0 means tongji never recorded a start, so no end call is sent.
        if (mAnswerViewModel.paperSource == 13 && mAnswerViewModel.startSeeTime != 0) {
            XnTongjiCall.endSee(mContext, QbankUserInfo.getInstance().getSkuCode(), "tiku_index",
                    "ot_jmytwz_tikuotime", String.valueOf(mAnswerViewModel.startSeeTime),
                    String.valueOf(QbankUserInfo.getUserId()), String.valueOf(
                            QbankUserInfo.getInstance().getSubjectCode() == 0 ? -1 : QbankUserInfo.getInstance().getSubjectCode()),
                    String.valueOf(paper.getPaperType()), "1", mAnswerViewModel.isRetake ? "2" : "1", paper.getPaperId());
        }
        //Eventbus
        EventBus.getDefault().post(new EventSubmit(mAnswerViewModel.paperSource));

        // Sources without a case here, such as 12, 13 and 14, record no per-source event.
        switch (mAnswerViewModel.paperSource) {
            case 15:
                MobclickAgent.onEvent(mContext, "qbank_submit_custom");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "定制化练习");
                break;
            case 5:
                MobclickAgent.onEvent(mContext, "qbank_submit_chapter");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "章节");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "qbank_submit_point");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "考点");
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "qbank_submit_special");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "专项");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "qbank_submit_topic");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "真题");
                break;
            case 11:
                MobclickAgent.onEvent(mContext, "qbank_submit_yati");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "内部押题");
                break;
            case 6:
                MobclickAgent.onEvent(mContext, "qbank_submit_wrong");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "错题");
                break;
            case 7:
                MobclickAgent.onEvent(mContext, "qbank_submit_collect");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "收藏");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "qbank_submit_homework");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "家庭作业");
                break;
            case 8:
                MobclickAgent.onEvent(mContext, "qbank_submit_brush_a_brush");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "刷一刷");
                break;
            case 9:
                MobclickAgent.onEvent(mContext, "qbank_submit_exam_game");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "模考大赛");
                break;
            case 10:
                MobclickAgent.onEvent(mContext, "qbank_submit_placement_test");
                com.evdanix.statistic.api.PaperSubmitRecorder.recordSubmit(QbankUserInfo.getUserId(), paper.getUserPaperId(), "摸底考试");
                break;
        }
    }

    /**
     * Opens the side panel for the current page with mode, state, report-analysis flag and source,
     * so it shows the same title under the same rules.
     */
    public void showSideslip() {
        if (mQbankAnswerIvSideslip.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(mContext, QBankSlideActivity.class)
                    .putExtra("QBANK_TITLE_INDEX", mQbankAnswerVpTitle.getCurrentItem())
                    .putExtra("QBANK_PAPER_MODE", mAnswerViewModel.paperMode)
                    .putExtra("QBANK_PAPER_STATE", mAnswerViewModel.paperState)
                    .putExtra("QBANK_IS_REPORT_ANALYSIS", mAnswerViewModel.isReportAnalysis)
                    .putExtra("QBANK_PAPER_SOURCE", mAnswerViewModel.paperSource));
        }
    }

    /**
     * Lets page fragments read which page is in front.
     */
    public int getCurrentPage() {
        return mQbankAnswerVpTitle.getCurrentItem();
    }

    /**
     * Advances one page only when page is the visible one, so a late call from a fragment that is
     * no longer current is ignored.
     */
    public void nextPage(int page) {
        if (page != getCurrentPage()) {
            return;
        }
        // Stops at the last title, e.g. with 10 titles page 9 gives 9 > 9 false and the pager
        // stays put.
        if ((AnswerCacheManager.getInstance().getTitles().size() - 1) > page) {
            mQbankAnswerVpTitle.setCurrentItem(page + 1);
        }
    }

    /**
     * Receives results posted by other screens on the main thread; sticky delivery means an event
     * posted while this activity was stopped still arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void returnResult(EventAnswerResult event) {
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.eventCode == 1) {
            final int index = AnswerCacheManager.getInstance().getPositionByTitleId(event.titleId);
            // The jump is posted so it runs after the current main-thread work, letting the pager
            // finish any pending layout first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mQbankAnswerVpTitle.setCurrentItem(index);
                }
            });
        } else if (event.eventCode == 2) {
            submitBefore();
        } else if (event.eventCode == 3) {
            showMessageDialog(10);
        } else if (event.eventCode == 4) {//刷新
            refreshSideslip();
        }
    }

    /**
     * Replaces the pager with the no-network image; nothing here restores the pager.
     */
    @Override
    public void noNetwork() {
        Log.e("QBankLog", "home_noNetwork");
        mQbankAnswerVpTitle.setVisibility(View.GONE);
        mQbankAnswerIvNoNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the cache has no paper or no titles after a load.
     */
    public void pageEmpty() {
        mQbankAnswerVpTitle.setVisibility(View.GONE);
        mQbankAnswerEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides audio, side button and spinner for group header pages, which have no question content.
     */
    public void viewReset() {
        mQbankAnswerClAudio.setVisibility(View.GONE);
        mQbankAnswerIvSideslip.setVisibility(View.GONE);
        mQbankAnswerPbAudioLoading.setVisibility(View.GONE);
    }

    /**
     * Supplies one fragment per cached title: group headers (id -9) get QbankTitleTypeFragment,
     * every other title gets QbankAnswerFragment.
     */
    class QbankAnswerPagerAdapter extends FragmentStatePagerAdapter {
        public QbankAnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Title title = AnswerCacheManager.getInstance().getTitle(position);
            // Header pages receive only the group name and rules; no paper state is passed to
            // them.
            if (title.getTitleId() == -9) {
                return QbankTitleTypeFragment.newInstance(title.getTitleGroupName(),
                        title.getTitleGroupRules());
            } else {
                // The fragment gets paper state, mode, source and its index, and looks its title
                // up from the cache by that index.
                QbankAnswerFragment fragment = new QbankAnswerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("QBANK_PAPER_STATE", mAnswerViewModel.paperState);
                bundle.putInt("QBANK_PAPER_MODE", mAnswerViewModel.paperMode);
                bundle.putInt("QBANK_PAPER_SOURCE", mAnswerViewModel.paperSource);
                bundle.putInt("QBANK_TITLE_INDEX", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        /**
         * The count is read live from the cache, so appended titles show up as soon as
         * notifyDataSetChanged is called.
         */
        @Override
        public int getCount() {
            return AnswerCacheManager.getInstance().getTitles().size();
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, keeping
         * fragments in step with cache contents that changed in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
