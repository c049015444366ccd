package com.garvador.app.Widget.Tiiku.UserCenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The VIP purchase screen. No payment service is joined to this build, so it says that buying is
 * not available and returns RESULT_CANCELED (unpaid).
 */
public class UserPurchaseActivity extends Activity {
	public static String KEY_SUB_CATEGORY_INFOS = "KEY_SUB_CATEGORY_INFOS";
	public static String KEY_SUB_CATEGORY_IDS = "KEY_SUB_CATEGORY_IDS";
	public static String KEY_USER_INDEX = "KEY_USER_INDEX";
	public static String KEY_USER_ID = "KEY_USER_ID";
	public static String KEY_USER_PSW = "KEY_USER_PSW";
	public static String KEY_DEFAULT_SUB_CATEGORY_ID = "KEY_DEFAULT_SUB_CATEGORY_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(R.string.string_purchase_unavailable);
		textView.setPadding(24, 24, 24, 24);
		setContentView(textView);
		setResult(RESULT_CANCELED);
	}
}
