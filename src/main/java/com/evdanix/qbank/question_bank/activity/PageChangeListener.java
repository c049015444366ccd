/*
 * Keeps the answer screen in step with the pager. On each page selection it stores the position,
 * writes the 1-based counter, refreshes the collect state and sets the current title id.
 */
package com.evdanix.qbank.question_bank.activity;

import android.support.v4.view.ViewPager;

/** The title shown changed: counter, collect icon and current title follow it. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final QBankAnswerActivity activity;

    PageChangeListener(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // Position 2 of 10 titles shows "3/10".
        activity.barRight.setText((position + 1) + "/" + activity.titlesList.size());
        activity.showCurrentTitleColInfo(position);
        activity.setCurrentTitleId(activity.titlesList.get(position).getId());
    }
}
