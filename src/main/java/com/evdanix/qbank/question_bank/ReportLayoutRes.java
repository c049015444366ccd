/*
 * Re-exports the question bank's layout ids from the app's generated R class, so its screens,
 * pops, dialog and fragment inflate them by these constant names.
 */
package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's layout resources. */
public class ReportLayoutRes {

    public static final int qbank_activity_answer = R.layout.qbank_activity_answer;
    public static final int qbank_activity_answer_card = R.layout.qbank_activity_answer_card;
    public static final int qbank_answer_submit_pop = R.layout.qbank_answer_submit_pop;
    public static final int qbank_answer_report_activity = R.layout.qbank_answer_report_activity;
    public static final int qbank_dialog_loading_process = R.layout.qbank_dialog_loading_process;
    public static final int qbank_fragment_answer = R.layout.qbank_fragment_answer;
}
