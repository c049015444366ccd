package com.evdanix.qbankbase.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The home's menu, hung off the title's right side (the tree names no entry for it). */
public class MenuPop extends PopupWindow {

    public MenuPop(Context context, Window window) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
