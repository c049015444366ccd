package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's string resources. */
public class ReportStringRes {

    public static final int cancel_collect_sucess = R.string.cancel_collect_sucess;
}
