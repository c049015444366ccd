package com.evdanix.qbank.question_bank.activity;

import android.view.View;
import android.widget.AdapterView;

/** A title picked on the answer card: the card closes on that title. */
class CardItemClickListener extends AnswerItemClickListener {

    CardItemClickListener(QBankAnswerActivity activity) {
        super(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        activity.answerCardPop.dismiss();
    }
}
