/*
 * Dispatches clicks from the answer screen by view id and drives QBankAnswerActivity through its
 * package-visible fields and methods. It first copies the pager's current item into
 * currentPosition, so every branch, and each method it calls, works on the page actually shown.
 */
package com.evdanix.qbank.question_bank.activity;

import android.view.View;

import com.evdanix.qbank.question_bank.ReportIdRes;

/** The answer screen's buttons: back, retry, previous/next, collect, answer card, submit. */
class AnswerClickListener implements View.OnClickListener {

    private final QBankAnswerActivity activity;

    AnswerClickListener(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        QBankAnswerActivity a = activity;
        a.currentPosition = a.answerVp.getCurrentItem();
        if (id == ReportIdRes.qbank_answer_bar_back) {
            a.onBackPressed();
        } else if (id == ReportIdRes.button1) {
            a.nodata.setVisibility(View.GONE);
            a.initOpration();
        } else if (id == ReportIdRes.qbank_answer_up_layout) {
            // On the first title there is no previous page, so the click does nothing.
            if (a.currentPosition > 0) {
                a.tellFmUpTitle();
                a.answerVp.setCurrentItem(a.currentPosition - 1);
            }
        } else if (id == ReportIdRes.qbank_answer_next_layout) {
            // tellFmDwonTitle runs before the pager moves. It also runs on the last title, where
            // the submit pop opens instead of paging.
            a.tellFmDwonTitle();
            // With 10 titles, positions 0 to 8 move forward; at position 9 the submit pop opens.
            if (a.currentPosition < a.titlesList.size() - 1) {
                a.answerVp.setCurrentItem(a.currentPosition + 1);
            } else {
                a.openSubmitAnswerPop();
            }
        } else if (id == ReportIdRes.qbank_answer_callect_layout) {
            a.dealCollect(a.titlesList);
        } else if (id == ReportIdRes.qbank_answer_card_layout) {
            a.tellFmDwonTitle();
            a.initAnswerCardPop();
        } else if (id == ReportIdRes.qbank_answer_card_close_layout) {
            a.answerCardPop.dismiss();
        } else if (id == ReportIdRes.qbank_answer_card_submit_iv) {
            // The card pop is dismissed before the submit pop opens.
            a.answerCardPop.dismiss();
            a.openSubmitAnswerPop();
        } else if (id == ReportIdRes.pop_confirm_tv) {
            a.closePopConfirm();
            a.panFenAndUpdateDB();
        } else if (id == ReportIdRes.pop_concel_tv) {
            a.closePopConfirm();
        }
    }
}
