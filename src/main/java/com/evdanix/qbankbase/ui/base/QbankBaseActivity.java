package com.evdanix.qbankbase.ui.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/** The question bank's base screen: toasts, a loading dialog, the no-network state; its Rx work ends with it. */
public class QbankBaseActivity extends RxFragmentActivity {

    private ProgressDialog progressDialog;

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The screen's data could not be had: screens show their no-network view. */
    public void noNetwork() {
    }
}
