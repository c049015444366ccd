package com.evdanix.qbankbase.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/** The question bank's base screen: a white status bar unless the screen styles its own, toasts, a loading dialog, the no-network state; its Rx work ends with it. */
public class QbankBaseActivity extends RxFragmentActivity {

    /** Set false before onCreate by a screen that styles its status bar itself. */
    protected boolean isSetStatusBar = true;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSetStatusBar) {
            ImmersionBar.a(this).a(R.color.qbank_daynight_group10).a(true, 0.2f).c();
        }
    }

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
