/*
 * The presenter builds the panel in loadData and answers its pages' questions about the current
 * question and paper. The view is the screen it drives: it takes the tab titles, the pages, the
 * keyboard mode and the guide calls.
 */
package com.evdanix.qbankbase.ui.slide.contract;

import android.app.Activity;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;

import java.util.List;

/** The slide-up panel of a question: its screen and what drives it. */
public interface SlideContract {

    interface SlideView {
        Activity getActivity();

        void setTabTitle(List<String> titleList);

        void setFragments(List<QbankSlideBaseFragment> fragments);

        void setInputModeAdjustPan();

        void setInputModeAdjustResize();

        void currentLastPage();

        void hideJiaoJuan();

        void showPingJiaGuide();
    }

    interface SlidePresenter {
        void loadData();

        void onGlobalLayoutReady();

        void onFinish();

        void onGuideDismiss();

        Title getAnswerTitle();

        int getPaperMode();

        int getPaperState();

        int getPaperSource();
    }
}
