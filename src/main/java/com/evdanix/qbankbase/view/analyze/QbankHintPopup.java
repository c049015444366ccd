/*
 * Shows a fixed explanation of the analysis rows in a dark, translucent popup 80% of the screen
 * width; tapping the text or touching outside it closes the popup.
 */
package com.evdanix.qbankbase.view.analyze;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** What the analysis holds and how to use it; a tap closes it. */
public class QbankHintPopup extends PopupWindow {

    public QbankHintPopup(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("解析说明：\n正确答案与文字解析说明本题考点；有语音解析时点“语音解析”收听，有视频解析时点“视频解析”观看。\n（点击关闭）");
        text.setTextColor(Color.WHITE);
        text.setTextSize(15);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
        // For example, a 1080 px wide screen gives a popup 864 px wide.
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The alpha byte 0xE0 (224 of 255) makes the background about 88% opaque.
        setBackgroundDrawable(new ColorDrawable(0xE0333333));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
