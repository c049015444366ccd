/*
 * Lists the points that hold collected or remembered recite entries, each with the entry count
 * that the item carries.
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.ReciteCollectListItemVo;

/** The points holding collected (or remembered) entries, each with their number. */
public class ReciteCollectAdapter extends BaseQuickAdapter<ReciteCollectListItemVo, BaseViewHolder> {

    public ReciteCollectAdapter() {
        super(QbankResource.Layout.qbank_item_recite);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReciteCollectListItemVo item) {
        // The label is the item's third-level point name.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getThreePointName());
        // The count comes from the item's num field and not from a list, for example 5 shows "5条".
        helper.setText(QbankResource.Id.qbank_item_num_tv, item.getNum() + "条");
    }
}
