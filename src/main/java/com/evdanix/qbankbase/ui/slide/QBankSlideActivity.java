/*
 * Hosts a question's slide panel: a tab strip bound to a pager whose swiping can be switched off,
 * with pages that are fragments supplied by a SlidePresenterImpl, which also holds the paper mode,
 * state and source read from the launching intent. onCreate builds the presenter, sets up the
 * views, asks the presenter to load data and then signals it once, after the first global layout.
 * While the activity is resumed, the shared CountdownManager runs and posts a sticky result event
 * when it ends. EventBus messages unlock or lock the second tab, and finish notifies the presenter
 * and plays the exit animation.
 */
package com.evdanix.qbankbase.ui.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evdanix.library.utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.CountdownManager;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.presenter.SlidePresenterImpl;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.view.QBankNavigationTabStrip;
import com.evdanix.qbankbase.view.QbankUnSlipViewPager;
import com.evdanix.qbankbase.view.guide.QbankGuideView;
import com.evdanix.qbankbase.view.guide.QbankGuideBuilder;
import com.evdanix.qbankbase.view.guide.QbankGuideComponent;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QBankSlideActivity extends QbankBaseActivity implements SlideContract.SlideView, QbankSlideBaseFragment.OnSlideFragmentListener {
    QBankNavigationTabStrip mSlideTabNts;
    QbankUnSlipViewPager mSlideVp;
    ImageView mSlideReturnIv;
    ImageView mSlideJiaoJuanIv;
    SlideContract.SlidePresenter mPresenter;
    Activity mActivity;
    ArrayList<QbankSlideBaseFragment> mFragmentList = new ArrayList<>();
    View mSlidePingJiaGuidV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so parseAnalyzeView receives messages for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        mActivity = this;

        Intent intent = getIntent();
        // Without an intent every value is 0; with one, each missing extra falls back to -1
        // instead, so the two cases give the presenter different defaults.
        if (intent == null) {
            mPresenter = new SlidePresenterImpl(this, 0, 0, 0, 0);
        } else {
            mPresenter = new SlidePresenterImpl(this, intent.getIntExtra("QBANK_TITLE_INDEX", -1),
                    intent.getIntExtra("QBANK_PAPER_MODE", -1), intent.getIntExtra("QBANK_PAPER_STATE", -1),
                    intent.getIntExtra("QBANK_PAPER_SOURCE", -1));
        }
        // The enter animation is paired with the one in finish, which reverses the pair.
        overridePendingTransition(R.anim.qbank_anim_slide_enter, R.anim.qbank_anim_slide_enpty);
        setContentView(R.layout.activity_qbank_slide);

        // initView runs before loadData so that any call back into setTabTitle, setFragments or
        // the other view methods finds the views and the adapter already in place.
        initView();
        mPresenter.loadData();

        // The listener removes itself on its first call, so onGlobalLayoutReady reaches the
        // presenter exactly once, after the first layout pass when the views have their sizes.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                mPresenter.onGlobalLayoutReady();
            }
        });
    }

    private void initView() {
        mSlideTabNts = findViewById(R.id.qbank_slide_tab_nts);
        mSlideVp = findViewById(R.id.qbank_slide_vp);
        mSlideReturnIv = findViewById(R.id.qbank_slide_return_iv);
        mSlideJiaoJuanIv = findViewById(R.id.qbank_slide_jiaojuan_iv);
        mSlidePingJiaGuidV = findViewById(R.id.qbank_slide_pingjia_guide_v);

        // getItem hands back the instances held in mFragmentList rather than creating new ones,
        // and getCount follows that list's size.
        mSlideVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mSlideReturnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Posts a sticky EventAnswerResult with code 2 before closing, so a subscriber that
        // registers later still receives it.
        mSlideJiaoJuanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAnswerResult result = new EventAnswerResult();
                result.eventCode = 2;
                EventBus.getDefault().postSticky(result);
                finish();
            }
        });

        // Strip sizes are given in dp and converted to pixels for the screen's density, e.g. 6 dp
        // becomes 12 px at density 2.
        mSlideTabNts.setStripWeight(DensityUtils.dp2px(this, 6));
        mSlideTabNts.setCornersRadius(DensityUtils.dp2px(this, 3));
        mSlideTabNts.setAnimationDuration(200);
        mSlideTabNts.setStripColor(getResources().getColor(R.color.qbank_daynight_group12));
        mSlideTabNts.setViewPager(mSlideVp);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The return button, the JiaoJuan button and a back press all end here, so the presenter's
     * onFinish and the exit animation run for each of them.
     */
    @Override
    public void finish() {
        super.finish();
        mPresenter.onFinish();
        overridePendingTransition(R.anim.qbank_anim_slide_enpty, R.anim.qbank_anim_slide_exit);
    }

    @Override
    public void setTabTitle(List<String> titleList) {
        // Copies the list into the array form setTitles takes; an empty list gives an empty array.
        String[] titles = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titles[i] = titleList.get(i);
        }
        mSlideTabNts.setTitles(titles);
    }

    @Override
    public void setFragments(List<QbankSlideBaseFragment> fragments) {
        // Clears and refills the list the adapter reads from, then notifies the pager so it
        // rebuilds its pages for the new count.
        mFragmentList.clear();
        mFragmentList.addAll(fragments);
        mSlideVp.getAdapter().notifyDataSetChanged();
    }


    /**
     * Kept so onDestroy can call d() on the most recent bar object and drop it.
     */
    protected ImmersionBar mImmersionBar;

    /**
     * Both input-mode methods build a new bar object each time and then set the window's
     * soft-input mode; they differ in the d(...) flag and the extra c(int) call.
     */
    @Override
    public void setInputModeAdjustPan() {
        mImmersionBar = ImmersionBar.a(this);
        mImmersionBar.c(true)
                .a(true, 0.2f)
                .a(R.color.qbank_daynight_group1)
                .e(false)
                .a(false)
                .d(false)
                .c();
        // ADJUST_PAN moves the window content so the focused field stays visible, instead of
        // shrinking the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void setInputModeAdjustResize() {
        mImmersionBar = ImmersionBar.a(this);
        mImmersionBar.c(true)
                .a(true, 0.2f)
                .a(R.color.qbank_daynight_group1)
                .e(false)
                .a(false)
                .d(true)
                .c(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .c();
        // ADJUST_RESIZE shrinks the window's layout to fit above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void currentLastPage() {
        // Jumps with smooth scrolling to the last page, e.g. index 2 of 3 pages; with no pages
        // nothing happens, which avoids setCurrentItem(-1).
        if (mSlideVp != null && mSlideVp.getAdapter().getCount() > 0) {
            mSlideVp.setCurrentItem(mSlideVp.getAdapter().getCount() - 1, true);
        }
    }

    @Override
    public void hideJiaoJuan() {
        mSlideJiaoJuanIv.setVisibility(View.GONE);
    }

    /**
     * Non-null only while the guide is shown; onBackPressed uses it to close the guide instead of
     * the activity.
     */
    QbankGuideView guide;

    /**
     * Builds a guide overlay targeting mSlidePingJiaGuidV, with the qbank_guide_slide_pingjia
     * layout as its single component; dismissing it clears guide and tells the presenter through
     * onGuideDismiss.
     */
    @Override
    public void showPingJiaGuide() {
        QbankGuideBuilder builder = new QbankGuideBuilder();
        builder.setTargetView(mSlidePingJiaGuidV).setAlpha(150).setOverlayTarget(false).setHighlightPadding(2).setHighlightStyle(1).setOutsideTouchable(false);
        builder.setGuideListener(new QbankGuideBuilder.QbankGuideListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                guide = null;
                mPresenter.onGuideDismiss();
            }
        });
        QbankGuideComponent component = new QbankGuideComponent();
        component.setLayoutId(R.layout.qbank_guide_slide_pingjia);
        component.setAnchor(4);
        component.setFitPosition(32);
        component.setXOffset(24);
        component.setYOffset(8);
        builder.addComponent(component);
        guide = builder.create();
        guide.setCancelable(true);
        guide.show(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The countdown restarts on every resume with the presenter's current mode and state and
        // stops in onPause, so it runs only while the activity is in the foreground.
        CountdownManager.getInstance().start(getPaperMode(), getPaperState());
        CountdownManager.getInstance().setFinishListener(new CountdownManager.CountdownFinishListener() {
            @Override
            public void onFinish() {
                EventAnswerResult result = new EventAnswerResult();
                result.eventCode = 3;
                EventBus.getDefault().postSticky(result);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountdownManager.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // While the guide is up, back only dismisses it, and its onDismiss clears guide, so a
        // second back press leaves the activity.
        if (guide != null) {
            guide.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Title getAnswerTitle() {
        // These getters forward to the presenter, which holds the values it was built with from
        // the intent.
        return mPresenter.getAnswerTitle();
    }

    @Override
    public int getPaperMode() {
        return mPresenter.getPaperMode();
    }

    @Override
    public int getPaperState() {
        return mPresenter.getPaperState();
    }

    @Override
    public int getPaperSource() {
        return mPresenter.getPaperSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar object exists only if one of the input-mode methods has run.
        if (mImmersionBar != null) {
            mImmersionBar.d();
            mImmersionBar = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. SHOW_ANALYZE_VIEW names the second tab by paper state ("解析" for
     * 100, otherwise "解题思路") and allows pager swiping and tab clicks; HIDEN_ANALYZE_VIEW blanks
     * that title and turns both off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parseAnalyzeView(EventMsg<Integer> msg) {
        if (msg.eventCode == EventMsg.SHOW_ANALYZE_VIEW) {
            if (mPresenter.getPaperState() == 100) {
                // Edits the strip's title array in place and then passes the same array back to
                // setTitles to redraw it; at least two tabs must exist.
                mSlideTabNts.getTitles()[1] = "解析";
            } else {
                mSlideTabNts.getTitles()[1] = "解题思路";
            }
            mSlideTabNts.setTitles(mSlideTabNts.getTitles());
            mSlideVp.setScanScroll(true);
            mSlideTabNts.setClickAble(true);

        } else if (msg.eventCode == EventMsg.HIDEN_ANALYZE_VIEW) {
            mSlideTabNts.getTitles()[1] = "";
            mSlideTabNts.setTitles(mSlideTabNts.getTitles());
            mSlideVp.setScanScroll(false);
            mSlideTabNts.setClickAble(false);
        }
    }
}
