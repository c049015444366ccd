/*
 * Inflates the same rank layout as the other share views, sets the rank list title and adds one
 * text row per entry. Each row shows place, name and score, separated by two spaces. The returned
 * view has no parent and must be measured and laid out before drawing.
 */
package com.evdanix.qbankbase.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.MockRankVo;

/** The share picture of the mock contest's rank list: the top ten, place, name and score. */
public class ShareMockRankListUtils {

    private final Context context;

    public ShareMockRankListUtils(Context context) {
        this.context = context;
    }

    public View createShareView(MockRankVo vo, String classifyId) {
        View view = LayoutInflater.from(context).inflate(QbankResource.Layout.qbank_share_mock_rank, null);
        ((TextView) view.findViewById(QbankResource.Id.qbank_share_title_tv)).setText("模考大赛排行榜");
        LinearLayout list = (LinearLayout) view.findViewById(QbankResource.Id.qbank_share_list_ll);
        // Stops at the list's end or after ten rows: 3 entries give 3 rows, 25 give 10.
        for (int i = 0; i < vo.getBs().size() && i < 10; i++) {
            MockRankVo.Rank r = vo.getBs().get(i);
            TextView row = new TextView(context);
            row.setText(r.rank + "  " + r.name + "  " + r.score);
            list.addView(row);
        }
        return view;
    }
}
