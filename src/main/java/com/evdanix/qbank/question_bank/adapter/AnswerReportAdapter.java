/*
 * Lists the report rows that AnswerReportHandler builds; all holds every row and shown holds the
 * rows on screen. showAnalysis switches the analysis on for good and refilters shown from all.
 * Each row takes its number from its place in all, so a filtered list keeps each title's original
 * numbering.
 */
package com.evdanix.qbank.question_bank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.bean.Titles;
import com.evdanix.qbank.question_bank.db.TitlesDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The report's titles (rows of titleId, answer, isRight): right or wrong; with the analysis on,
 * the user's answer beside the right one, for all titles or the wrong ones only.
 */
public class AnswerReportAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map> all;
    private List<Map> shown;
    private boolean analysis;

    public AnswerReportAdapter(Context context, ArrayList<Map> rows, int userPaperId, int paperId) {
        this.context = context;
        this.all = rows;
        this.shown = rows;
    }

    public void showAnalysis(boolean wrongOnly) {
        analysis = true;
        shown = new ArrayList<Map>();
        for (Map row : all) {
            // A row counts as right only when isRight equals the Integer 1. A missing value or any
            // other number counts as wrong, so an isRight of 0 stays in the wrong-only list.
            if (!wrongOnly || !Integer.valueOf(1).equals(row.get("isRight"))) {
                shown.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Map row = shown.get(position);
        boolean right = Integer.valueOf(1).equals(row.get("isRight"));
        // indexOf matches maps by equal content, so a duplicate row takes the number of its first
        // copy. The third row of all reads "3. " even when shown holds only that row.
        String text = (all.indexOf(row) + 1) + ". " + (right ? "正确" : "错误");
        if (analysis) {
            // The right answer comes from the stored title; an unknown title id leaves it blank.
            Titles t = new TitlesDao().getTitlesByTitleId((Integer) row.get("titleId"));
            text += "  你的答案：" + row.get("answer") + "  正确答案：" + (t == null ? "" : t.getAnswer());
        }
        v.setText(text);
        return v;
    }
}
