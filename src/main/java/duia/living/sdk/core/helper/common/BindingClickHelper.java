package duia.living.sdk.core.helper.common;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import duia.living.sdk.core.base.BaseViewImpl;
import duia.living.sdk.core.net.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** Click listeners that ignore a second tap coming too soon after the first; delayed work. */
public class BindingClickHelper {

    /** Receives the handle of delayed work, to cancel it. */
    public interface DisposableImpl {
        void getDisposable(Disposable disposable);
    }

    /** Runs the work on the main thread after the delay. */
    public static void doSomeThingDelay(TimeUnit unit, long delay, DisposableImpl disposable, final BaseViewImpl.DoSomeThingDelay work) {
        disposable.getDisposable(Observable.timer(delay, unit).compose(RxSchedulers.<Long>compose())
                .subscribe(tick -> work.onDelay(tick)));
    }

    public static void setOnClickListener(View view, BaseViewImpl.OnClickListener listener) {
        view.setOnClickListener(throttled(listener, 500));
    }

    /** For a tap that sends a request: taps within 2 s of it are ignored. */
    public static void setOnClickListenerNetRequest(View view, BaseViewImpl.OnClickListener listener) {
        view.setOnClickListener(throttled(listener, 2000));
    }

    private static View.OnClickListener throttled(final BaseViewImpl.OnClickListener listener, final long window) {
        return new View.OnClickListener() {
            private long last = -window;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last >= window) {
                    last = now;
                    listener.onClick(v);
                }
            }
        };
    }
}
