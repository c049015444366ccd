/*
 * Creates the dialog in the constructor but builds its content only on the first show. The
 * subclass's view is created and set up once, inside a FrameLayout that becomes the dialog's
 * content. show, the timed show, dismiss and cancel each report to the optional AlarmListener.
 */
package com.evdanix.living_sdk.living.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * An IAlarm shown in a plain dialog of the given style. Subclasses give its view (getView, added
 * to the container they are handed) and set it up in onViewCreated.
 */
public abstract class DialogAlarm implements IAlarm {

    private final Context context;
    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlarmListener listener;
    /**
     * Guards the one-time view build, so later show calls reuse the same content.
     */
    private boolean created;

    public DialogAlarm(Context context, int defStyle) {
        this.context = context;
        dialog = new Dialog(context, defStyle);
        // Must run before any content is set, which show does later; requesting a window feature
        // after content exists throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel(DialogAlarm.this);
                }
            }
        });
    }

    public abstract View getView(ViewGroup parent);

    public abstract void onViewCreated(View view);

    @Override
    public void show() {
        if (!created) {
            created = true;
            FrameLayout container = new FrameLayout(context);
            // getView must add its view to the container itself, because only the container
            // becomes the dialog's content; the returned view is just passed to onViewCreated.
            onViewCreated(getView(container));
            dialog.setContentView(container);
        }
        dialog.show();
        // onShow is reported on every call, even when the dialog was already showing.
        if (listener != null) {
            listener.onShow(this);
        }
    }

    @Override
    public void show(long time) {
        show();
        // An earlier manual dismiss does not cancel this timer; when it fires, dismiss does
        // nothing if the dialog is already gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, time);
    }

    @Override
    public void dismiss() {
        // The isShowing check keeps onDismiss from firing twice, for example when the timer runs
        // after a manual dismiss.
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss(this);
            }
        }
    }

    @Override
    public void cancel() {
        // Goes through the cancel listener set in the constructor, so the AlarmListener hears
        // onCancel, as it also does when the user presses back on a cancelable dialog.
        dialog.cancel();
    }

    @Override
    public void setAlarmListener(AlarmListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
