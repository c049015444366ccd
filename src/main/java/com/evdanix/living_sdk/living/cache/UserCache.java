/*
 * Plain holder for the user the live room shows: an id, a nickname and a photo address, handed
 * over through LivingCache.
 */
package com.evdanix.living_sdk.living.cache;

/**
 * The host app's user as the live room knows it.
 */
public class UserCache {

	/**
	 * Stays 0 until setUserId is called.
	 */
	private int userId;
	private String nickName;
	private String photoUrl;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
