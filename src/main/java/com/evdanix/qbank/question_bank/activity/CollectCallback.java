/*
 * Passed to UserTitleCollectDao as its Callback. On a successful collect it switches collectImgv
 * to the v1 icon; a failed collect leaves the icon as it was.
 */
package com.evdanix.qbank.question_bank.activity;

import com.evdanix.qbank.question_bank.ReportDrawableRes;
import com.evdanix.qbank.question_bank.db.UserTitleCollectDao;

/** A collect was stored: the icon shows the title collected. */
class CollectCallback implements UserTitleCollectDao.Callback {

    private final QBankAnswerActivity activity;

    CollectCallback(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollect(boolean success) {
        if (success) {
            activity.collectImgv.setImageResource(ReportDrawableRes.qbank_answer_callect_v1);
        }
    }
}
