package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

/** A bottom pop with a date picker for the exam date. */
public class SetExamDatePop extends PopupWindow {

    public SetExamDatePop(Activity activity) {
        super(new DatePicker(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
