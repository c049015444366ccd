package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's style resources. */
public class QbankStyleRes {

    public static final int MyDialog = R.style.MyDialog;
}
