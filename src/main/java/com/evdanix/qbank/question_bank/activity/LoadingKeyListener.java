/*
 * Set on a loading dialog as its key listener, so that releasing back dismisses it through the
 * activity's dismissProgressDialog.
 */
package com.evdanix.qbank.question_bank.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the loading dialog closes it. */
class LoadingKeyListener implements DialogInterface.OnKeyListener {

    private final BaseActivity activity;

    LoadingKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of back is acted on and consumed; the press, and every other key,
        // return false and go to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissProgressDialog();
            return true;
        }
        return false;
    }
}
