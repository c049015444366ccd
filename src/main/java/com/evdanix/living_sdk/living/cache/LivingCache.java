package com.evdanix.living_sdk.living.cache;

/**
 * What the host app hands the live room: its user and whether that user is VIP.
 */
public class LivingCache {

	private static LivingCache instance;
	private UserCache userCache;
	private boolean vip;

	public static synchronized LivingCache getInstance() {
		if (instance == null) {
			instance = new LivingCache();
		}
		return instance;
	}

	public UserCache getUserCache() {
		return userCache;
	}

	public void setUserCache(UserCache userCache) {
		this.userCache = userCache;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
