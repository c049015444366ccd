/*
 * Adapts an RxJava Observer for BaseACEModel responses so subclasses only handle outcomes: onNext
 * sends a status of 200 to the abstract onSuccess with the payload, and any other status to
 * onException, which by default logs the whole model. onError and onComplete only log, so
 * subclasses override them to react to network failures.
 */
package duia.living.sdk.core.net.anytimeclassroomexamination;

import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.helper.common.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 *
 * @param <T>（数据类型 任意时间课堂考试）
 * 根据接口不同  类型不同
 *功能说明：作为题库时间课堂考试的回调 继承Observer<BaseACEModel<T>>自定义的请求回调 自定义成功的回调与错误的回调
 *                1.onSuccess为接口返回成功的回调*
 *                2.onException为接口返回成功，但是直接返回错误信息的回调*
 *                3.onError为断网超时与url*
 * </p>
 */
public abstract class BaseACEObserver<T> implements Observer<BaseACEModel<T>> {
    private static final String TAG = "DUIA";

    protected BaseACEObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseACEModel<T> baseModel) {

        // The payload may be null here; onSuccess still runs with null, and any Throwable it
        // throws is logged instead of reaching the stream.
        if(200 == baseModel.getStatus()){
            T data = baseModel.getData();
            if(data != null){
                Logger.e(TAG, "onSuccess:" + data.toString());
            }

            try {
                onSuccess(data);
            } catch (Throwable e) {
                Log.e(TAG,"error:" + data);
            }
        }else{
            try {
                onException(baseModel);
            } catch (Throwable e) {
                Log.e(TAG,"error:" + baseModel);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG,"onError:" + e.toString());
    }

    @Override
    public void onComplete() {
        Logger.d(TAG,"onComplete");
    }

    protected abstract void onSuccess(T data);

    protected void onException(final BaseACEModel baseModel){
        Log.e(TAG,"onException:" + baseModel.toString());
    }

}
