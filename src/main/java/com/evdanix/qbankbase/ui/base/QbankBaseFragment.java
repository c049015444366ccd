package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

/** The question bank's base fragment: its context and screen, toasts, its screen's loading dialog; its Rx work ends with it. */
public class QbankBaseFragment extends RxFragment {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mActivity instanceof QbankBaseActivity) {
            ((QbankBaseActivity) mActivity).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (mActivity instanceof QbankBaseActivity) {
            ((QbankBaseActivity) mActivity).dismissProgressDialog();
        }
    }
}
