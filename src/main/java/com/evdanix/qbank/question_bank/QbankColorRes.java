/*
 * Re-exports color ids from the app's generated R class under fixed names, so the question bank's
 * code refers to these constants instead of to R.
 */
package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's color resources. */
public class QbankColorRes {

    public static final int Lightblue = R.color.Lightblue;
    public static final int beijing_green = R.color.beijing_green;
    public static final int beijing_red = R.color.beijing_red;
    public static final int blood_oxygen_bg_color = R.color.blood_oxygen_bg_color;
    public static final int text_green = R.color.text_green;
    public static final int text_red2 = R.color.text_red2;
}
