package com.evdanix.qbankbase.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Takes one server answer: onSuccess with the data, or onError (code, message, sign-in address). */
public abstract class ResponseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T result);

    public void onError(int code, String message, String ssoUrl) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(-1, String.valueOf(e.getMessage()), null);
    }

    @Override
    public void onComplete() {
    }
}
