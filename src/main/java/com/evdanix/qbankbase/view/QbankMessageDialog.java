/*
 * Collects the title, message, cancelable flag and up to two buttons with their listeners through
 * setters. The platform AlertDialog is built from them only when show() is called. Setters called
 * after show() do not change the dialog already on screen; the next show() builds a fresh dialog
 * and replaces the held reference, which isShowing() and dismiss() act on.
 */
package com.evdanix.qbankbase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The question bank's message dialog: a title, a message and up to two buttons, each with its listener. */
public class QbankMessageDialog {

    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }

    private final Context context;
    /**
     * Null until the first show(); after that it is the most recently shown dialog.
     */
    private AlertDialog dialog;
    private boolean cancelable = true;
    private String title;
    private String message;
    private String positiveText;
    private OnConfirmListener positiveListener;
    private String negativeText;
    private OnConfirmListener negativeListener;

    public QbankMessageDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, OnConfirmListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, OnConfirmListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /**
     * Wraps the listener so that a null listener is tolerated; the button click still closes the
     * dialog, as AlertDialog buttons do.
     */
    private static DialogInterface.OnClickListener click(final OnConfirmListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        };
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        // A button is added only when its text was set; a listener given with null text is
        // ignored.
        if (positiveText != null) {
            b.setPositiveButton(positiveText, click(positiveListener));
        }
        if (negativeText != null) {
            b.setNegativeButton(negativeText, click(negativeListener));
        }
        // Builder.show() creates and displays the dialog. The instance is kept so that dismiss()
        // and isShowing() can reach it.
        dialog = b.show();
    }
}
