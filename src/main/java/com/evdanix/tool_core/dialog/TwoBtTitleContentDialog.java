/*
 * Builds a two-button confirm dialog in code. newInstance sets cancelability, cancelling on an
 * outside touch, and window gravity. Chained setters fill in the title, text, text gravity and
 * button actions, and onCreateView lays these out as a vertical box with the buttons side by side.
 * The setters must run before the view is created, because onCreateView reads the fields only
 * then.
 */
package com.evdanix.tool_core.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a text and two buttons (cancel, confirm). newInstance makes one
 * (cancelable, cancelable on outside touch, gravity).
 */
public class TwoBtTitleContentDialog extends DialogFragment {

    /** A button's action. */
    public interface OnClick {
        void onClick(View view);
    }

    /**
     * False by default, so a dialog not made through newInstance is not cancelled by a touch
     * outside it.
     */
    private boolean outsideCancel;
    private int gravity = Gravity.CENTER;
    private int contentGravity = Gravity.CENTER;
    private String title;
    private String content;
    private OnClick cancel;
    private OnClick confirm;

    /**
     * The boxed arguments are unboxed when stored, so passing null for any of them throws a
     * NullPointerException.
     */
    public static TwoBtTitleContentDialog newInstance(Boolean cancelable, Boolean outsideCancel, Integer gravity) {
        TwoBtTitleContentDialog d = new TwoBtTitleContentDialog();
        d.setCancelable(cancelable);
        d.outsideCancel = outsideCancel;
        d.gravity = gravity;
        return d;
    }

    public TwoBtTitleContentDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleContentDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public TwoBtTitleContentDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public TwoBtTitleContentDialog setCancelAction(OnClick cancel) {
        this.cancel = cancel;
        return this;
    }

    public TwoBtTitleContentDialog setConfirmAction(OnClick confirm) {
        this.confirm = confirm;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by this point, so its window is set up here. Dropping the title
        // feature stops a system title bar from appearing above the custom title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(outsideCancel);
        getDialog().getWindow().setGravity(gravity);
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels and are not scaled by density.
        box.setPadding(40, 40, 40, 20);
        TextView t = new TextView(getActivity());
        t.setText(title);
        t.setTextSize(17);
        TextView c = new TextView(getActivity());
        c.setText(content);
        c.setGravity(contentGravity);
        LinearLayout buttons = new LinearLayout(getActivity());
        // Zero width with weight 1 for each button splits the row evenly between them.
        buttons.addView(button("取消", cancel), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", confirm), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(t);
        box.addView(c);
        box.addView(buttons);
        return box;
    }

    /**
     * A null action leaves the button doing nothing. A click does not close the dialog either, so
     * an action must dismiss it when that is wanted.
     */
    private TextView button(String text, final OnClick action) {
        TextView b = new TextView(getActivity());
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 30, 0, 30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onClick(v);
                }
            }
        });
        return b;
    }
}
