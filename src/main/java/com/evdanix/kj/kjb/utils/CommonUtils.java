package com.evdanix.kj.kjb.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evdanix.kj.kjb.api.AppConfig;
import com.evdanix.kj.kjb.api.KjbApiClient;

import org.json.JSONObject;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * Opens a QQ chat with the service number the online settings give (pref QQ_NUMBER); keeps the
 * forum group and the signed-in user's forum settings in the preferences "shareName".
 */
public class CommonUtils {

	public static final String SHARE_NAME = "shareName";

	public static void openQQ(Context context) {
		String qq = PreferenceUtils.getString(context, "QQ_NUMBER", "");
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}

	/** The app type (forum group) a category of the current group belongs to. */
	public static int getAppCate(String category) {
		return AppConfig.getAppInfo().getApp_type();
	}

	/** Keeps the forum group the screens read (isReply: the replies screen sets it). */
	public static void initGroup(boolean isReply, int groupId, Context context) {
		context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putInt("groupId", groupId).commit();
	}

	/** Fetches the user's forum settings (e.g. isReceverReplyMe) into the preferences "shareName". */
	public static void loadUserData(final Context context, int userId) {
		new KjbApiClient().request(userId, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					JSONObject info = new JSONObject((String) msg.obj).getJSONObject("resInfo");
					context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit()
							.putBoolean("isReceverReplyMe", info.optBoolean("isReceverReplyMe")).commit();
				} catch (Exception e) {
					// no answer: the settings stay as they were
				}
			}
		}, 1);
	}

	public static void clearUserData(Context context) {
		context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().remove("isReceverReplyMe").commit();
	}
}
