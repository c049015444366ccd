/*
 * Lists collected questions on two-text rows: each question's text, then its type name, or "已下架"
 * when it has been withdrawn.
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.Title;

/** The collected questions: each one's text and type, or that it was withdrawn. */
public class CollectListAdapter extends BaseQuickAdapter<Title, BaseViewHolder> {

    public CollectListAdapter() {
        super(QbankResource.Layout.qbank_item_recite);
    }

    @Override
    protected void convert(BaseViewHolder helper, Title item) {
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getTitleDes());
        // A soldOutTag of -1 replaces the type name with "已下架"; any other value shows the type
        // name.
        helper.setText(QbankResource.Id.qbank_item_num_tv, item.getSoldOutTag() == -1 ? "已下架" : item.getTitleTypeName());
    }
}
