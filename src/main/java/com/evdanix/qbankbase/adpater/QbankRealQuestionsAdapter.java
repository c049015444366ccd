/*
 * Shows real papers as grid cells and opens the tapped paper in the paper screen. The paper type
 * given when the adapter is built sets the launch mode for every tap: the inner type opens the
 * paper as type 11 and any other type opens it as type 4. Each tap passes the paper's number and
 * name to the launcher.
 */
package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.launcher.QbankPaperLauncher;
import com.evdanix.qbankbase.util.FilterPopupHelper;

/** The real (or inner predicted) papers, in a grid; a paper opens as a real (4) or predicted (11) one. */
public class QbankRealQuestionsAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {

    /**
     * The click listener is installed here, so every adapter built this way opens papers on tap;
     * the FragmentManager argument is not used in the code shown.
     */
    public QbankRealQuestionsAdapter(final Activity activity, final int paperType, FragmentManager fragmentManager) {
        super(QbankResource.Layout.qbank_item_chapter_test_lev2);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PaperList.PaperListItem item = getItem(position);
                // Compares the paperType fixed at construction with the inner type, for example
                // inner type opens as 11 and anything else opens as 4, then launches with the
                // tapped row's number and name.
                new QbankPaperLauncher(activity, paperType == FilterPopupHelper.QbankPaperTypeUtil.getInnerType() ? 11 : 4)
                        .setPaperNumber(item.getPaperNumber()).setPaperName(item.getPaperName()).launch();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        // The cell only shows the paper name.
        helper.setText(QbankResource.Id.qbank_item_name_tv, item.getPaperName());
    }
}
