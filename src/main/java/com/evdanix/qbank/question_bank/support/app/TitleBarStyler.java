package com.evdanix.qbank.question_bank.support.app;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** The host app's title bar look: no bottom line, white title on the bar's colour. */
public class TitleBarStyler {

    public static void apply(View bottomLine, TextView title) {
        bottomLine.setVisibility(View.GONE);
        title.setTextColor(Color.WHITE);
        ((View) title.getParent()).setBackgroundColor(0xFF2BA5E8);
    }
}
