package com.evdanix.kj.kjb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

/** The forum screens' base: status bar colour, a progress dialog and toasts. */
public class BaseActivity extends Activity {

	private ProgressDialog progressDialog;

	/** Colours the status bar (#rrggbb); an empty colour keeps the theme's. */
	public void setStateBarBac(String color) {
		if (!TextUtils.isEmpty(color)) {
			getWindow().setStatusBarColor(Color.parseColor(color));
		}
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
