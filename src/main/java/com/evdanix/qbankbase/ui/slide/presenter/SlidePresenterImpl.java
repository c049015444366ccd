package com.evdanix.qbankbase.ui.slide.presenter;

import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.ui.slide.SlideEnptyFragment;
import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMaterialAnswerFragment;
import com.evdanix.qbankbase.utils.AnswerCacheManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panel of the question at titleIndex of the paper being answered. A composite question
 * (template 4) gets its sub-questions to answer and the analysis, whose tab shows once the answer
 * page allows it; any other question gets an empty first page and opens on its analysis.
 */
public class SlidePresenterImpl implements SlideContract.SlidePresenter {

    private static final String PINGJIA_GUIDE_KEY = "QBANK_FIRST_SHOW_SLIDE_PINGJIA";

    private final SlideContract.SlideView mView;
    private final int mTitleIndex;
    private final int mPaperMode;
    private final int mPaperState;
    private final int mPaperSource;

    public SlidePresenterImpl(SlideContract.SlideView view, int titleIndex, int paperMode, int paperState, int paperSource) {
        mView = view;
        mTitleIndex = titleIndex;
        mPaperMode = paperMode;
        mPaperState = paperState;
        mPaperSource = paperSource;
    }

    @Override
    public void loadData() {
        List<QbankSlideBaseFragment> fragments = new ArrayList<>();
        if (getAnswerTitle().getTitleTemplate() == 4) {
            fragments.add(new QbankSlideMaterialAnswerFragment());
            mView.setTabTitle(Arrays.asList("答题", ""));
            mView.setInputModeAdjustResize();
        } else {
            fragments.add(new SlideEnptyFragment());
            mView.setTabTitle(Arrays.asList("", mPaperState == 100 ? "解析" : "解题思路"));
            mView.setInputModeAdjustPan();
        }
        fragments.add(new QbankSlideAnalyzeFragment());
        for (QbankSlideBaseFragment fragment : fragments) {
            fragment.setOnSlideFragmentListener((QbankSlideBaseFragment.OnSlideFragmentListener) mView.getActivity());
        }
        mView.setFragments(fragments);
        // Nothing to hand in: a handed-in paper, the analysis modes, and the wrong-answer set,
        // whose screen uses its hand-in button to remove the question.
        if (mPaperState == 100 || mPaperMode == 4 || mPaperMode == 5 || mPaperSource == 6) {
            mView.hideJiaoJuan();
        }
    }

    @Override
    public void onGlobalLayoutReady() {
        if (getAnswerTitle().getTitleTemplate() != 4) {
            mView.currentLastPage();
        } else if ((mPaperState == 0 || mPaperState == 2) && hasSelfAppraisal()
                && SharedPrefUtils.getBoolean(mView.getActivity(), "qbank-setting", PINGJIA_GUIDE_KEY, true)) {
            mView.showPingJiaGuide();
        }
    }

    /** Whether a sub-question is one the user rates or scores himself (templates 5, 6, 7, 10). */
    private boolean hasSelfAppraisal() {
        List<Title> titles = getAnswerTitle().getDataTitles();
        if (titles != null) {
            for (Title title : titles) {
                int template = title.getTitleTemplate();
                if (template == 5 || template == 6 || template == 7 || template == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The answer screen shows again what the panel changed in its question. */
    @Override
    public void onFinish() {
        EventBus.getDefault().post(new EventAnswerResult(5, 0));
    }

    @Override
    public void onGuideDismiss() {
        SharedPrefUtils.putBoolean(mView.getActivity(), "qbank-setting", PINGJIA_GUIDE_KEY, false);
    }

    @Override
    public Title getAnswerTitle() {
        return AnswerCacheManager.getInstance().getTitle(mTitleIndex);
    }

    @Override
    public int getPaperMode() {
        return mPaperMode;
    }

    @Override
    public int getPaperState() {
        return mPaperState;
    }

    @Override
    public int getPaperSource() {
        return mPaperSource;
    }
}
