package com.evdanix.qbankbase.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Cards of a pager: the current one full size, its neighbours shrunk to 0.8. */
public class MyPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = 0.8f + 0.2f * (1 - Math.min(1, Math.abs(position)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
