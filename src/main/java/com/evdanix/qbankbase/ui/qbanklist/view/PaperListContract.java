package com.evdanix.qbankbase.ui.qbanklist.view;

import com.evdanix.qbankbase.bean.PaperList;

/** A screen showing a paper list. */
public interface PaperListContract {

    interface PaperListCallback {
        void pagerListSuccess(PaperList paperList);
    }
}
