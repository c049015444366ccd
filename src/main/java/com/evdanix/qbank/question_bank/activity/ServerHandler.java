/*
 * Handles the answer screen's server replies from msg.obj. LOAD_PAPER always closes the progress
 * dialog first. It then builds the screen through initOpration when the reply is stored; otherwise
 * it shows the no-data view, from which button1 retries. SYNC_ANSWERS merges a JSON array of
 * answers into UserPaperAnswerDao.
 */
package com.evdanix.qbank.question_bank.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.evdanix.qbank.question_bank.common.PaperHttpClient;
import com.evdanix.qbank.question_bank.db.PaperDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Paper replies: a loaded paper is stored and the screen built from it; synced answers fill in
 * the titles that have no local answer.
 */
class ServerHandler extends Handler {

    private final QBankAnswerActivity activity;

    ServerHandler(QBankAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String reply = (String) msg.obj;
        if (msg.what == PaperHttpClient.LOAD_PAPER) {
            activity.dismissProgressDialog();
            if (reply != null && new PaperDao().savePaperData(reply)) {
                activity.initOpration();
            } else {
                activity.nodata.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == PaperHttpClient.SYNC_ANSWERS && reply != null) {
            UserPaperAnswerDao dao = new UserPaperAnswerDao();
            for (JsonElement e : new JsonParser().parse(reply).getAsJsonArray()) {
                UserPaperAnswer a = new Gson().fromJson(e, UserPaperAnswer.class);
                // Local answers win: a synced answer is stored only when no row exists for that
                // user paper and title.
                if (dao.selectUserSCPAnswerByQuestionId(a.getUserPaperId(), a.getTitleId()) == null) {
                    // The id is cleared to 0 before the save, so the server's row id is not kept.
                    a.setId(0);
                    dao.saveOrUpdateUserPaperAnswer(a);
                }
            }
        }
    }
}
