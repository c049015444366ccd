package com.evdanix.kj.kjb.api;

import android.content.Context;

import com.evdanix.kj.kjb.utils.LoginUtil;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * The forum's settings: the signed-in user's id (0 when nobody is signed in) and the app type
 * (the forum group): 2 for the primary level, 10 for the middle one, after the host's "menu"
 * preference.
 */
public class AppConfig {

	private static int userId;
	private static Context context;

	/** Reads the signed-in user of the host app. */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		User user = LoginUtil.getUser(ctx);
		userId = user == null ? 0 : user.getId();
	}

	public static void setUserId(int id) {
		userId = id;
	}

	public static int getUserId() {
		return userId;
	}

	public static AppInfo getAppInfo() {
		Context c = context != null ? context : SoftApplication.instance;
		return new AppInfo("primary".equals(PreferenceUtils.getString(c, "menu", "primary")) ? 2 : 10);
	}

	public static class AppInfo {
		private final int app_type;

		AppInfo(int app_type) {
			this.app_type = app_type;
		}

		public int getApp_type() {
			return app_type;
		}
	}
}
