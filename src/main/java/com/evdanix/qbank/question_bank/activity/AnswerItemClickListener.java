package com.evdanix.qbank.question_bank.activity;

import android.view.View;
import android.widget.AdapterView;

/** A title picked from a list of the paper's titles: the pager turns to it. */
class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    final QBankAnswerActivity activity;

    AnswerItemClickListener(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.answerVp.setCurrentItem(position);
    }
}
