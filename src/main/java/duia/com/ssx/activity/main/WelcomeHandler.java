/*
 * Handles the start-up network replies on the main thread. For a success (arg1 0) it parses the
 * JSON and, depending on what, stores either the signed-in user or the VIP flags; failed replies
 * and bad JSON are dropped. saveVip is static so that the home screen's handler stores VIP answers
 * the same way.
 */
package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * Answers of the start-up sign-in and VIP re-check: stores the signed-in user and the levels paid
 * for.
 */
class WelcomeHandler extends Handler {

	private final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != 0) {
			return;
		}
		try {
			JSONObject res = new JSONObject((String) msg.obj);
			if (msg.what == ApiClient.LOGIN) {
				saveLogin(res);
			} else if (msg.what == ApiClient.CHECK_VIP) {
				saveVip(res);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveLogin(JSONObject res) {
		User old = CacheUtil.getUser();
		User u = new User();
		u.setId(res.optInt("id"));
		// The email falls back to the cached one, and the password is always the cached one,
		// because the reply is never read for it.
		u.setEmail(res.optString("email", old.getEmail()));
		u.setPassword(old.getPassword());
		u.setUsername(res.optString("username"));
		u.setPicUrl(res.optString("picUrl"));
		u.setRegistDate(res.optString("registDate"));
		CacheUtil.saveUser(u);
		PreferenceUtils.putBoolean(activity, "is_login", true);
		PreferenceUtils.putString(activity, "User_id", "" + u.getId());
		PreferenceUtils.putString(activity, "User_username", u.getUsername());
		PreferenceUtils.putString(activity, "User_regist_date", u.getRegistDate());
		PreferenceUtils.putString(activity, "User_uri_head_pic", u.getPicUrl());
	}

	/** Stores the VIP flags of both levels; saveVip is "1" once any level is paid for. */
	static void saveVip(android.content.Context context, JSONObject res) {
		// optBoolean gives false for a missing key, so an answer that leaves out a level counts as
		// not paid.
		boolean primary = res.optBoolean("primaryvip");
		boolean middle = res.optBoolean("middlevip");
		PreferenceUtils.putBoolean(context, "primaryvip", primary);
		PreferenceUtils.putBoolean(context, "middlevip", middle);
		PreferenceUtils.putString(context, "saveVip", primary || middle ? "1" : "0");
	}

	private void saveVip(JSONObject res) {
		saveVip(activity, res);
	}
}
