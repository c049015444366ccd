package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The head of a question: its kind and what it is worth, as 【单选题】（2分）. */
public class QbankTiTitleDesTextView extends TextView {

    public QbankTiTitleDesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String titleDes, String qAndDes) {
        setText("【" + titleDes + "】" + (qAndDes == null ? "" : qAndDes));
    }
}
