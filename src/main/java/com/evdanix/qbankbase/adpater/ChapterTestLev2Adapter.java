/*
 * Shows the papers of one chapter as grid cells, each labelled with its paper name.
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.PaperList;

/** The papers of one chapter, in a grid. */
public class ChapterTestLev2Adapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {

    public ChapterTestLev2Adapter() {
        // Uses the grid cell layout that the real-paper list also uses.
        super(QbankResource.Layout.qbank_item_chapter_test_lev2);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        // Only the name is bound; the paper number is not shown on the cell.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getPaperName());
    }
}
