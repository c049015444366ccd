package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;

/** The journal entries of a handed-in answer, shown line by line and not to be changed. */
public class QbankFenLuNotEditableRecyclerView extends QbankFenLuRecyclerView {

    public QbankFenLuNotEditableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
