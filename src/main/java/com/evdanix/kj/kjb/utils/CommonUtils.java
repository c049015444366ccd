package com.evdanix.kj.kjb.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * Opens a QQ chat with the service number the online settings give (pref QQ_NUMBER).
 */
public class CommonUtils {

	public static void openQQ(Context context) {
		String qq = PreferenceUtils.getString(context, "QQ_NUMBER", "");
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
}
