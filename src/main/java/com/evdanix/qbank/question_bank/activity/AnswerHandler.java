package com.evdanix.qbank.question_bank.activity;

import android.os.Handler;

/** The answer screen's own handler (no message is sent to it in this tree). */
class AnswerHandler extends Handler {

    final QBankAnswerActivity activity;

    AnswerHandler(QBankAnswerActivity activity) {
        this.activity = activity;
    }
}
