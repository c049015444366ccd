package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.PaperList;

/** The real (or inner predicted) papers, in a grid. */
public class QbankRealQuestionsAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {

    private final Activity activity;
    private final int paperType;
    private final FragmentManager fragmentManager;

    public QbankRealQuestionsAdapter(Activity activity, int paperType, FragmentManager fragmentManager) {
        super(QbankResource.Layout.qbank_item_chapter_test_lev2);
        this.activity = activity;
        this.paperType = paperType;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getPaperName());
    }
}
