/*
 * Inflates the shared rank layout and sets its title. It then adds one plain text row each for
 * entrants, average score and top score, in that order, each a label followed by the raw field
 * value. The view has no parent, so the caller must measure and lay it out before drawing it, as
 * the image helper does.
 */
package com.evdanix.qbankbase.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.MockBigDataVo;

/** The share picture of the mock contest's figures: entrants, average and top score. */
public class ShareMockRankBigDataUtils {

    private final Context context;

    public ShareMockRankBigDataUtils(Context context) {
        this.context = context;
    }

    public View createShareView(MockBigDataVo vo, String classifyId, int pageType) {
        View view = LayoutInflater.from(context).inflate(QbankResource.Layout.qbank_share_mock_rank, null);
        ((TextView) view.findViewById(QbankResource.Id.qbank_share_title_tv)).setText("模考大赛大数据");
        LinearLayout list = (LinearLayout) view.findViewById(QbankResource.Id.qbank_share_list_ll);
        for (String line : new String[] {"参加人数 " + vo.joinNum, "平均分 " + vo.avgScore, "最高分 " + vo.maxScore}) {
            TextView row = new TextView(context);
            row.setText(line);
            list.addView(row);
        }
        return view;
    }
}
