/*
 * Callbacks for loading the year filter: the years as a list on success, or a bare signal on
 * failure.
 */
package com.evdanix.qbankbase.ui.qbanklist.view;

import com.evdanix.qbankbase.bean.ListYearVo;

import java.util.List;

/** A screen filtering papers by year. */
public interface PaperListYearView {

    interface PaperListYearCallback {
        void getPaperListYearSuccess(List<ListYearVo.Year> list);

        void getPaperListYearFailure();
    }
}
