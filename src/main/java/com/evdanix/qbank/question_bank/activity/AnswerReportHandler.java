/*
 * Handles the report screen's server replies, which arrive as a string in msg.obj. A
 * FETCH_PAPER_DATA reply is only stored through PaperDao. Any other message stores the userPaper
 * object the reply may hold, reloads the activity's data, and rebuilds titleDataList from the
 * stored answers before showReport. The report is always built from the database, so a null reply
 * still shows what was saved locally.
 */
package com.evdanix.qbank.question_bank.activity;

import android.os.Handler;
import android.os.Message;

import com.evdanix.qbank.question_bank.bean.UserPaper;
import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.evdanix.qbank.question_bank.common.PaperHttpClient;
import com.evdanix.qbank.question_bank.db.PaperDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;
import com.evdanix.qbank.question_bank.db.UserPaperDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Report replies: the paper and the user's paper as the server holds them are stored; then the
 * report is shown from the local database (also when the server could not be reached).
 */
class AnswerReportHandler extends Handler {

    private final AnswerReportActivity activity;

    AnswerReportHandler(AnswerReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String reply = (String) msg.obj;
        if (msg.what == PaperHttpClient.FETCH_PAPER_DATA) {
            if (reply != null) {
                new PaperDao().savePaperData(reply);
            }
            return;
        }
        if (reply != null) {
            // A non-null reply must be a JSON object; any other JSON makes getAsJsonObject throw.
            JsonObject o = new JsonParser().parse(reply).getAsJsonObject();
            if (o.has("userPaper")) {
                new UserPaperDao().saveorUpdateUserPaper(new Gson().fromJson(o.get("userPaper"), UserPaper.class));
            }
        }
        activity.loadData();
        // If loadData leaves userPaper null, no report is built or shown.
        if (activity.userPaper == null) {
            return;
        }
        activity.titleDataList = new ArrayList<Map>();
        for (UserPaperAnswer a : new UserPaperAnswerDao().selectUserAnswer(activity.userPaper.getId())) {
            // Each row carries the three keys AnswerReportAdapter reads: titleId, answer and
            // isRight.
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("titleId", a.getTitleId());
            row.put("answer", a.getAnswer());
            row.put("isRight", a.getIsRight());
            activity.titleDataList.add(row);
        }
        activity.showReport();
    }
}
