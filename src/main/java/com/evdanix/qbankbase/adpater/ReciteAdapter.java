/*
 * Lists the recite home's knowledge points, each with the count of its recite entries followed by
 * "条".
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.ReciteEntryListVo;

/** The recite home's knowledge points, each with its number of entries. */
public class ReciteAdapter extends BaseQuickAdapter<ReciteEntryListVo, BaseViewHolder> {

    public ReciteAdapter() {
        super(QbankResource.Layout.qbank_item_recite);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReciteEntryListVo item) {
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getPointName());
        // The count is the size of the point's detail list, so that list must not be null; for
        // example, 3 entries shows "3条".
        helper.setText(QbankResource.Id.qbank_item_num_tv, item.getReciteDetailList().size() + "条");
    }
}
