package com.evdanix.qbankbase.callback;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * Turns a request's LoadState into callbacks: onStart and onLoading when it starts; onSuccess,
 * onComplete and onFinish when it is done; onError(message, code) when it failed.
 */
public abstract class ExamStateListener implements Observer<LoadState> {

    @Override
    public void onChanged(@Nullable LoadState state) {
        if (state == null) {
            return;
        }
        if (state.state == LoadState.LOADING) {
            onStart();
            onLoading();
        } else if (state.state == LoadState.SUCCESS) {
            onSuccess();
            onComplete();
            onFinish();
        } else {
            onError(state.msg, state.code);
        }
    }

    public void onStart() {
    }

    public void onLoading() {
    }

    public void onSuccess() {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }

    public void onError(String msg, int code) {
    }
}
