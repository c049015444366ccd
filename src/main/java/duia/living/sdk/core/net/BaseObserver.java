package duia.living.sdk.core.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observer of a class server answer: onSuccess gets resInfo when the state is 0; the rest is logged. */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            Log.e("DUIA", "refused: " + model.getStateInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DUIA", "onError:" + e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T data);
}
