package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.evdanix.xn.ChatSdk;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * Helpers of the live room: network state, the consult channel the host app chose (its
 * "DUIA_CHAT" setting: "XNChat" is XiaoNeng, anything else QQ) and the ways to open it.
 */
public class LivingUtils {

	public enum DUIA_CHAT_TYPE {
		XIAONENG, QQ
	}

	public static boolean hasNetWorkConection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static DUIA_CHAT_TYPE getDuiaChatType(Context context) {
		return "XNChat".equals(PreferenceUtils.getString(context, "DUIA_CHAT", "QQ")) ? DUIA_CHAT_TYPE.XIAONENG
				: DUIA_CHAT_TYPE.QQ;
	}

	public static void joinXiaoNeng(Activity activity) {
		Bundle info = new Bundle();
		info.putString("xnId", activity instanceof LivingSDKBaseActivity ? ((LivingSDKBaseActivity) activity).xiaoneng : "");
		info.putString("groupName", activity instanceof LivingSDKBaseActivity ? ((LivingSDKBaseActivity) activity).xiaoNengGroupName : "");
		ChatSdk.setChatParams(info);
		ChatSdk.startChat(activity);
	}

	public static void joinQQ(Context context, String qq) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LivingToast.showToast(context, "请先安装QQ", android.widget.Toast.LENGTH_SHORT);
		}
	}

	/** Hands the consult click to the host app, which listens for its own package name. */
	public static void xiaonengSendBroadcast(Context context, String pacageMsg) {
		context.sendBroadcast(new Intent(pacageMsg));
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
