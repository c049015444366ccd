/*
 * Base activity for the login screens. Before its superclass creates the activity it requests
 * window features; afterwards it registers with ActivityTracker and, unless a subclass turns it
 * off, sets up the status bar with ImmersionBar. onDestroy undoes both. Subclasses bind a
 * ProgressFrameLayout with initLoadingView and switch it between loading and content with
 * setLoadingLayoutState. The logging helpers send text to xlog under the inherited tag.
 */
package duia.duiaapp.login.core.base;

import android.os.Bundle;
import android.view.Window;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.ActivityTracker;
import duia.duiaapp.login.core.view.ProgressFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements ICommon, ViewStateHost.ViewStateListener {

    /**
     * Values for setLoadingLayoutState; they are distinct from the DFragment values 10 to 40.
     */
    public static final int LOADING = 0,//加载中,
            SUCCESS = 1, //成功,
            EMPTY = 2,//根据需求定义,
            RELOAD = 3;//根据需求定义;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {

    }

    /**
     * Sticky subscriber, so it can also receive a String posted before registration. Each event is
     * logged at error level through e().
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String event) {
        e(event);
    }

    public ProgressFrameLayout loading_layout;
    protected ImmersionBar mImmersionBar;

    /**
     * Window features are requested before super.onCreate because Android accepts them only before
     * any content is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 启用内容转场
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);


        //Activity生命周期--监听
        ActivityTracker.register(this);

        //记录打开界面开始
        ActivityTracker.record("0");

        // Subclasses can return false from isImmersionBarEnabled to skip this; mImmersionBar then
        // stays null.
        if(isImmersionBarEnabled()) {
            //沉浸状态栏
            initImmersionBar();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the field makes any later setLoadingLayoutState call return early.
        if (loading_layout != null) {
            loading_layout = null;
        }

        if (mImmersionBar != null) {
            mImmersionBar.d();
        }

        //Activity生命周期--结束监听
        ActivityTracker.unregister(this);
    }

    @Override
    protected void d(Object msg) {
        // A null message logs an empty string instead of throwing.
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

    protected void initLoadingView(int id) {
        // The cast throws ClassCastException if the view with this id is not a
        // ProgressFrameLayout.
        loading_layout = (ProgressFrameLayout) FBIA(id);
    }

    /**
     * Does nothing if initLoadingView has not run or onDestroy has cleared the layout. Only
     * LOADING and SUCCESS change the view; for example, EMPTY (2) or RELOAD (3) reaches default
     * and leaves the current state shown.
     */
    protected void setLoadingLayoutState(@LoadingState int model) {
        if (loading_layout == null) {
            return;
        }
        switch (model) {
            case LOADING:
                loading_layout.showLoading();
                break;
            case SUCCESS:
                loading_layout.showContent();
                break;
            default:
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


    /**
     * 沉浸式状态栏
     */
    protected void initImmersionBar(){
        // The builder is kept in a field so that onDestroy can call d() on it.
        mImmersionBar = ImmersionBar.a(this);
        mImmersionBar
                .c(true)
                .a(true, 0.2f)
                .a(R.color.cl_ffffff)
                .e(false)
                .a(false)
                .c();

    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

}
