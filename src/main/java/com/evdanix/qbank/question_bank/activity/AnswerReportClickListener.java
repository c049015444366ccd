/*
 * The finish id closes the report screen; any other id turns on the analysis in the titles list's
 * AnswerReportAdapter.
 */
package com.evdanix.qbank.question_bank.activity;

import android.view.View;
import android.widget.ListView;

import com.evdanix.qbank.question_bank.ReportIdRes;
import com.evdanix.qbank.question_bank.adapter.AnswerReportAdapter;

/** The report's buttons: close, and the analysis of all titles or of the wrong ones. */
class AnswerReportClickListener implements View.OnClickListener {

    private final AnswerReportActivity activity;

    AnswerReportClickListener(AnswerReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ReportIdRes.finish) {
            activity.finish();
            return;
        }
        // The adapter is fetched from the list at click time; if none is set yet, the click does
        // nothing.
        AnswerReportAdapter adapter = (AnswerReportAdapter) ((ListView) activity.findViewById(ReportIdRes.titles)).getAdapter();
        if (adapter != null) {
            // Only wrong_jx limits the analysis to wrong titles; every other id shows all of them.
            adapter.showAnalysis(v.getId() == ReportIdRes.wrong_jx);
        }
    }
}
