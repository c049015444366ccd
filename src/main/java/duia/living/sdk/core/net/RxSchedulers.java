/*
 * Gives a transformer that subscribes on RxJava's io pool and delivers items on the Android main
 * thread, through a Scheduler over a main-looper Handler.
 */
package duia.living.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Requests run on the io threads and answer on the main thread. */
public class RxSchedulers {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Each task is posted to the main queue, so it runs later even when called from the main
     * thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    public static <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
