package com.evdanix.qbankbase.ui.base;

import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/** The question bank's base screen: toasts; its Rx work ends with it. */
public class QbankBaseActivity extends RxFragmentActivity {

    /** Told when a request finds no network; a screen that can retry shows it. */
    public void noNetwork() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
