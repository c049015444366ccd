/*
 * Shows a one-row popup whose TextView toggles whether a question is in the user's collection on
 * the server. showMenu resets the row to the not-collected text with tag 0, asks the server for
 * the current state, and shows the popup. Each reply from "title/collect" stores the returned
 * collect flag in the row's tag and updates the text. A tap sends the opposite of the tag and
 * closes the popup, so the toggle always works from the last state the server returned.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.google.gson.JsonObject;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * The answer screen's "more" menu: collect the question or take it out of the collection (the
 * server keeps each user's collected questions; the row shows the question's state there).
 */
public class QbankMorePopupWindow extends PopupWindow {

    private final Activity activity;
    private final TextView collect;

    public QbankMorePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        collect = new TextView(activity);
        // Converts 16 dp of padding into pixels.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        collect.setPadding(pad, pad, pad, pad);
        collect.setTextSize(16);
        collect.setTextColor(0xFF333333);
        setContentView(collect);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the menu under the anchor for the question (a composite by its first sub-question). */
    public void showMenu(View anchor, Title title, int paperSource, int paperMode) {
        // For template 4 with sub-questions, the first sub-question's id is used for both the
        // query and the toggle.
        if (title.getTitleTemplate() == 4 && title.getDataTitles() != null && !title.getDataTitles().isEmpty()) {
            title = title.getDataTitles().get(0);
        }
        final int titleId = title.getTitleId();
        collect.setText("收藏本题");
        // The tag stays 0 until the server answers, so a tap made before the reply arrives sends
        // type 1.
        collect.setTag(0);
        request(titleId, null);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with tag 1 (collected) it sends 1 - 1 = 0; with tag 0 it sends 1.
                request(titleId, 1 - (Integer) collect.getTag());
                dismiss();
            }
        });
        showAsDropDown(anchor);
    }

    /** Asks the question's state (type null) or sets it (1 collected, 0 not), and shows it. */
    private void request(int titleId, final Integer type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("titleId", titleId);
        // Without a type the request only reads the state.
        if (type != null) {
            params.put("type", type);
        }
        SubjectListRequest.<JsonObject>call(SubjectListRequest.query("title/collect", params), null, JsonObject.class)
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject o) {
                        // The row shows the server's returned state rather than the requested one.
                        // The toast appears only for set requests, not for the initial query.
                        int state = o.get("collect").getAsInt();
                        collect.setTag(state);
                        collect.setText(state == 1 ? "取消收藏" : "收藏本题");
                        if (type != null) {
                            Toast.makeText(activity, state == 1 ? "已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Toast.makeText(activity, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
