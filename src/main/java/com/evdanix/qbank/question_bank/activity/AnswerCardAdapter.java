/*
 * Flattens the paper's groups into one list of title ids, in group order, and builds one row per
 * id. Each row's answered state is read from UserPaperAnswerDao each time the row is drawn, so the
 * card shows answers saved after it was built.
 */
package com.evdanix.qbank.question_bank.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The answer card: every title of the paper, group by group, answered or not. */
class AnswerCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> titleIds = new ArrayList<Integer>();
    private final int userPaperId;

    AnswerCardAdapter(QBankAnswerActivity activity, Context context, ArrayList<Map> groups, int userPaperId, int paperId) {
        this.context = context;
        this.userPaperId = userPaperId;
        for (Map group : groups) {
            // Each group's "title_idList" is a comma-separated string of ids; for example "12,13"
            // adds 12 and then 13. A piece that is not a number makes parseInt throw
            // NumberFormatException.
            for (String id : group.get("title_idList").toString().split(",")) {
                titleIds.add(Integer.parseInt(id));
            }
        }
    }

    @Override
    public int getCount() {
        return titleIds.size();
    }

    @Override
    public Object getItem(int position) {
        return titleIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The title id doubles as the row id.
        return titleIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Each getView call looks up the answer; a missing answer row, or one whose answer is
        // empty, gives the unanswered label.
        UserPaperAnswer a = new UserPaperAnswerDao().selectUserSCPAnswerByQuestionId(userPaperId, titleIds.get(position));
        // Numbering is 1-based by position: position 0 reads "1. " followed by the label.
        v.setText((position + 1) + ". " + (a != null && !a.getAnswer().equals("") ? "已答" : "未答"));
        return v;
    }
}
