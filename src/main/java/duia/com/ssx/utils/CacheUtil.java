package duia.com.ssx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.User;

/**
 * The current user (also its e-mail and password, for the sign-in at start-up), stored in its own
 * preferences file and kept in memory once loaded.
 */
public class CacheUtil {

	private static final String NAME = "ssx_user";
	private static User user;

	private static SharedPreferences prefs() {
		return SoftApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Loads the stored user into memory. */
	public static void load() {
		SharedPreferences p = prefs();
		User u = new User();
		u.setId(p.getInt("id", 0));
		u.setEmail(p.getString("email", ""));
		u.setPassword(p.getString("password", ""));
		u.setUsername(p.getString("username", ""));
		u.setPicUrl(p.getString("picUrl", ""));
		u.setRegistDate(p.getString("registDate", ""));
		user = u;
	}

	/** The current user; an empty one when nobody has signed in. */
	public static User getUser() {
		if (user == null) {
			load();
		}
		return user;
	}

	public static void saveUser(User u) {
		prefs().edit().putInt("id", u.getId()).putString("email", u.getEmail())
				.putString("password", u.getPassword()).putString("username", u.getUsername())
				.putString("picUrl", u.getPicUrl()).putString("registDate", u.getRegistDate()).commit();
		user = u;
	}

	/** Drops the copy in memory; the next getUser() reads the stored one again. */
	public static void clear() {
		user = null;
	}

	/** Makes sure the user is loaded before the question bank is opened with it. */
	public static void prepareKjbUser() {
		getUser();
	}
}
