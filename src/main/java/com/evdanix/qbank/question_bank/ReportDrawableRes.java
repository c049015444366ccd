/*
 * Re-exports two drawable ids from the app's R class; CollectCallback shows
 * qbank_answer_callect_v1 once a collect is stored.
 */
package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's drawable resources. */
public class ReportDrawableRes {

    public static final int qbank_answer_callect_v1 = R.drawable.qbank_answer_callect_v1;
    public static final int qbank_answer_callect_v2 = R.drawable.qbank_answer_callect_v2;
}
