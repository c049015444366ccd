package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

/** A page of the slide-up panel: the question and the paper's mode, state and source come from the panel's screen. */
public class QbankSlideBaseFragment extends QbankBaseFragment {

    /** What the panel's screen hands its pages. */
    public interface OnSlideFragmentListener {
        Title getAnswerTitle();

        int getPaperMode();

        int getPaperState();

        int getPaperSource();
    }

    private OnSlideFragmentListener mListener;

    /** Set by the panel when it makes the page: the pager asks a page before it is attached. */
    public void setOnSlideFragmentListener(OnSlideFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnSlideFragmentListener) context;
    }

    public Title getAnswerTitle() {
        return mListener.getAnswerTitle();
    }

    public int getPaperMode() {
        return mListener.getPaperMode();
    }

    public int getPaperState() {
        return mListener.getPaperState();
    }

    public int getPaperSource() {
        return mListener.getPaperSource();
    }
}
