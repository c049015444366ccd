/*
 * Lists exam points on one-line rows, each labelled with its name.
 */
package com.evdanix.qbankbase.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.ExamPointVo;

/** The top-level exam points of a year. */
public class QbankExamPointAdapter extends BaseQuickAdapter<ExamPointVo, BaseViewHolder> {

    public QbankExamPointAdapter() {
        // Shares the row layout of the chapter list.
        super(QbankResource.Layout.qbank_item_chapter_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamPointVo item) {
        // Only the point name is bound; the adapter's owner handles what a tap does.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getName());
    }
}
