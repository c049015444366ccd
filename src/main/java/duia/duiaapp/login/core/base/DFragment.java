/*
 * Base fragment that registers with ActivityTracker while attached to a context and unregisters on
 * detach. Subclasses bind a ProgressFrameLayout with initStateView and switch it with
 * setStateView. The logging helpers send text to xlog.
 */
package duia.duiaapp.login.core.base;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.helper.ActivityTracker;
import duia.duiaapp.login.core.view.ProgressFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment implements ViewStateHost.ViewStateListener {

    /**
     * These differ from the DActivity constants. Passing DActivity.SUCCESS (1) to setStateView
     * matches no case and changes nothing.
     */
    public static final int LOADING = 10,//加载中
            SUCCESS = 20, //成功
            EMPTY = 30,//根据需求定义
            RELOAD = 40;//根据需求定义;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void RequestInterfaceAgain() {

    }

    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {

    }

    /**
     * Package-private. It is set by initStateView and cleared in onDetach.
     */
    ProgressFrameLayout state_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //生命周期--监听
        ActivityTracker.register(this);
        //记录打开界面开始
        ActivityTracker.record("0");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (state_layout != null) {
            state_layout = null;
        }
        //生命周期--结束监听
        ActivityTracker.unregister(this);

    }

    @Override
    protected void d(Object msg) {
        Log.d(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void e(Object msg) {
        Log.e(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void i(Object msg) {
        Log.i(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void v(Object msg) {
        Log.v(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void w(Object msg) {
        Log.w(tag, msg != null ? msg.toString() : "");
    }

    protected void initStateView(int id) {
        // The cast fails with ClassCastException if the view is not a ProgressFrameLayout.
        state_layout = (ProgressFrameLayout) FBIF(id);
    }

    protected void setStateView(@LoadingState int model) {
        // Returns early if initStateView has not run or after onDetach.
        if (state_layout == null) {
            return;
        }
        // There is no default branch, so EMPTY, RELOAD and any other value leave the layout
        // unchanged.
        switch (model) {
            case LOADING:
                state_layout.showLoading();
                break;
            case SUCCESS:
                state_layout.showContent();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
