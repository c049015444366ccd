/*
 * Feeds the answer pager one QBankAnswerFragment per title, in the order of the titles list. Each
 * fragment is built from the title id, the paper id and the user-paper id.
 */
package com.evdanix.qbank.question_bank.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evdanix.qbank.question_bank.bean.Titles;
import com.evdanix.qbank.question_bank.fragment.QBankAnswerFragment;

import java.util.List;

/** One page per title; each page is kept in the screen's frags by title id. */
class AnswerPagerAdapter extends FragmentStatePagerAdapter {

    private final QBankAnswerActivity activity;
    private final List<Titles> titles;
    private final int paperId;
    private final int userPaperId;

    AnswerPagerAdapter(QBankAnswerActivity activity, FragmentManager fm, List<Titles> titles, int paperId, int userPaperId) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
        this.paperId = paperId;
        this.userPaperId = userPaperId;
    }

    @Override
    public Fragment getItem(int position) {
        int titleId = titles.get(position).getId();
        QBankAnswerFragment f = QBankAnswerFragment.newInstance(titleId, paperId, userPaperId);
        // The state adapter calls getItem again whenever it recreates a destroyed page, so frags
        // is handed the newest fragment for that title id each time.
        activity.frags.put(titleId, f);
        return f;
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
