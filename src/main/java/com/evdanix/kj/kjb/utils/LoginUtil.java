package com.evdanix.kj.kjb.utils;

import android.content.Context;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;

/** The host app's signed-in user, for the forum. */
public class LoginUtil {

	public static boolean isLogin() {
		return PreferenceUtils.getBoolean(SoftApplication.instance, "is_login", false);
	}

	/** The signed-in user, or null when nobody is signed in. */
	public static User getUser(Context context) {
		return isLogin() ? CacheUtil.getUser() : null;
	}
}
