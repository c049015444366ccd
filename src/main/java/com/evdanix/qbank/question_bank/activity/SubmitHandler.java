package com.evdanix.qbank.question_bank.activity;

import android.os.Handler;
import android.os.Message;

/** The submit reply: the graded paper is stored locally either way, so its report opens. */
class SubmitHandler extends Handler {

    private final QBankAnswerActivity activity;

    SubmitHandler(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgressDialog();
        if (msg.obj == null) {
            activity.showToast("交卷未能上传");
        }
        AnswerReportActivity.start(activity, activity.paperId, activity.isAllRight);
        activity.finish();
    }
}
