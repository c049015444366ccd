/*
 * Lays out one row per option, lettered from 'A', and keeps the parallel lists rows and picked
 * indexed by option position. Taps go through pick, which ignores them unless the layout is
 * clickable. pick updates the marks through show, then rebuilds the answer list from picked in
 * option order and passes it to the listener. setUserAnswers only restores marks and never
 * notifies.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a choice question, lettered A, B, C...; tapping picks them (one only when
 * single). The chosen answers (the letters, in option order; none when all are taken back) go to
 * the listener on every pick. While not clickable it takes no picks.
 */
public class QbankSelectLayout extends LinearLayout {

    /** Told the answers chosen. */
    public interface AnswerFinalListener {
        void getAnsersFinal(ArrayList<Title.Answer> answers);
    }

    private static final int PICKED = 0xFF2BA5E8;
    private static final int FREE = 0xFF333333;

    private AnswerFinalListener listener;
    /**
     * rows and picked always have the same length, because setOptions rebuilds both together.
     */
    private final List<TextView> rows = new ArrayList<TextView>();
    private final List<Boolean> picked = new ArrayList<Boolean>();
    private boolean single;

    public QbankSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
    }

    public void setAnswerFinalLister(AnswerFinalListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows and clears every pick, so user answers must be restored after this call.
     */
    public void setOptions(ArrayList<Title.Option> options, int titleAnswerCount, boolean single) {
        this.single = single;
        removeAllViews();
        rows.clear();
        picked.clear();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText((char) ('A' + i) + ". " + options.get(i).getOptionDes());
            row.setPadding(24, 24, 24, 24);
            row.setTextColor(FREE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            addView(row);
            rows.add(row);
            picked.add(false);
        }
    }

    /** Shows the answers already given as picked. */
    public void setUserAnswers(ArrayList<Title.Answer> answers) {
        for (int i = 0; i < rows.size(); i++) {
            boolean on = false;
            for (Title.Answer a : answers) {
                // Each row's letter is compared with every answer. For example, answers "A" and
                // "C" mark rows 0 and 2. Answers with any other text, such as lowercase letters or
                // letters past the last option, mark nothing.
                on |= String.valueOf((char) ('A' + i)).equals(a.getAnswer());
            }
            show(i, on);
        }
    }

    private void pick(int index) {
        // Calling setClickable(false) from outside freezes the picks without removing the row
        // listeners.
        if (!isClickable()) {
            return;
        }
        if (single) {
            // In single mode a tap on a picked row keeps it picked, so a single choice cannot be
            // taken back. In multi mode the tap toggles the row.
            for (int i = 0; i < rows.size(); i++) {
                show(i, i == index);
            }
        } else {
            show(index, !picked.get(index));
        }
        // Example: with options A–D and rows 1 and 3 picked, the listener gets "B" and "D"; with
        // nothing picked, it gets an empty list.
        ArrayList<Title.Answer> answers = new ArrayList<Title.Answer>();
        for (int i = 0; i < rows.size(); i++) {
            if (picked.get(i)) {
                Title.Answer a = new Title.Answer();
                a.setAnswer(String.valueOf((char) ('A' + i)));
                answers.add(a);
            }
        }
        if (listener != null) {
            listener.getAnsersFinal(answers);
        }
    }

    private void show(int i, boolean on) {
        // The state, the selected flag and the colour are always updated together here, so they
        // cannot drift apart.
        picked.set(i, on);
        rows.get(i).setSelected(on);
        rows.get(i).setTextColor(on ? PICKED : FREE);
    }
}
