/*
 * Lists the chapters of the chapter practice, showing each item's paper name on a one-line row.
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.PaperList;

/** The chapters of the chapter practice, one a row. */
public class ChapterTestAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {

    public ChapterTestAdapter() {
        // Each row uses the shared one-line chapter layout.
        super(QbankResource.Layout.qbank_item_chapter_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        // Only the name is shown; clicks are left to whoever owns the adapter.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getPaperName());
    }
}
