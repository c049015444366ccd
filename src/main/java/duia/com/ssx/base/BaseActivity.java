/*
 * Subclasses override only the setup hooks they need and call the shared helpers. The progress
 * dialog is built on first use and then reused for the rest of the screen's life.
 */
package duia.com.ssx.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the ssx screens: onCreate runs setContentLayout, initResources, initView, initOpration
 * and initListener in that order; it also holds the progress dialog, toasts and the screen size.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Stays null until the first showProgressDialog_SSX call. dismissProgressDialog checks for
	 * that.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each hook runs once per creation, after super.onCreate, in this fixed order. Every hook
		// is empty here.
		setContentLayout();
		initResources();
		initView();
		initOpration();
		initListener();
	}

	public void setContentLayout() {
	}

	public void initResources() {
	}

	public void initView() {
	}

	public void initOpration() {
	}

	public void initListener() {
	}

	public void showProgressDialog_SSX(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// A null message falls back to the default loading text. The message is set on every call,
		// so a reused dialog shows the newest text.
		progressDialog.setMessage(message == null ? "加载中..." : message);
		// A finishing activity cannot host a new dialog window, so the show is skipped then.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing before the first show or when the dialog is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Width and height are in pixels, taken from the resources' current display metrics.
	 */
	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	private DisplayMetrics getMetrics() {
		return getResources().getDisplayMetrics();
	}
}
