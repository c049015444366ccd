/*
 * A pager page that only inflates the fragment_slide_enpty layout and adds nothing to the base
 * slide fragment.
 */
package com.evdanix.qbankbase.ui.slide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;

/**
 * desc   : 什么都不显示
 */

public class SlideEnptyFragment extends QbankSlideBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root.
        return inflater.inflate(R.layout.fragment_slide_enpty, null);
    }
}
