/*
 * Base FragmentActivity that registers each instance in ActivityStack.activities on create and
 * removes it on destroy. onCreate drives a fixed start-up order: the window feature first, then
 * the four abstract hooks setContentLayout, initResources, initView and initOpration. It also
 * offers screen-size getters, toast shortcuts, and a single tracked progress dialog that each show
 * call replaces.
 */
package com.evdanix.qbank.question_bank.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdanix.qbank.question_bank.QbankStyleRes;
import com.evdanix.qbank.question_bank.ReportLayoutRes;
import com.evdanix.qbank.question_bank.common.ActivityStack;

public abstract class BaseActivity extends FragmentActivity {
    /** 判断是否全屏的标志位 */
    public boolean isAllowFullScreen;
    /** true 表示有menu, false 表示没有 */
    public boolean hasMenu;
    /** 用于加载进度对话框 */
    private ProgressDialog progressDialog;

    /** 当前Activity的资源 */
    protected Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();

        ActivityStack.init();
        ActivityStack.activities.add(this);

        // 判断是否全屏
        if (isAllowFullScreen) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }

        // requestWindowFeature only works before content is added, so setFullScreen must stay
        // ahead of setContentLayout, or Android throws an AndroidRuntimeException.
        setContentLayout();
        initResources();
        initView();
        initOpration();

    }



    public abstract void setContentLayout();

    /** 初始化资源文件 */
    public abstract void initResources();

    /** 初始化控件 */
    public abstract void initView();

    /** 初始化点击事件 */
    public abstract void initOpration();

    public int getScreenWidth(){
        // Each getter fills a new DisplayMetrics from the default display at call time.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    };

    public int getScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    };


    /**
     * 设置此activity是否是全屏显示
     * @param isFullScreen true 全屏, false 不是全屏
     *
     */
    public void setFullScreen(boolean isFullScreen){
        // 设置为全屏
        if(isFullScreen){
            // Both branches drop the title bar; only full screen also sets FLAG_FULLSCREEN.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }else{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    };

    /** 显示短吐司 */
    public void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** 显示长吐司, 参数是String */
    public void showToastLong(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /** 显示短吐司, 参数是int */
    public void showToast(int resId){
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** 显示长吐司, 参数是int */
    public void showToastLong(int resId){
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.init();
        ActivityStack.activities.remove(this);
    }

    public void showProgressDialog() {
        // Any showing dialog is dismissed and dropped first, so at most one tracked dialog is on
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // A BadTokenException, raised when the window token is no longer valid, such as while the
        // activity finishes, is printed instead of crashing.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    public void showProgressDialog2() {
        LoadingKeyListener l = new LoadingKeyListener(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this, QbankStyleRes.MyDialog);
        // Touching outside the dialog and pressing the back key can both cancel it.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(l);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // setContentView runs after show, once the dialog's own layout is built, so the loading
        // layout replaces it.
        progressDialog.setContentView(ReportLayoutRes.qbank_dialog_loading_process);

    }

    /**
     * The returned dialog is not stored in progressDialog, so dismissProgressDialog cannot close
     * it; the caller owns it.
     */
    public ProgressDialog createProgressDialog(final String msg) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(msg);
        return dialog;
    }

    public void dismissProgressDialog() {
        // A tracked dialog that is no longer showing is left in the field until the next show call
        // replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
