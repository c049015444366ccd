/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): a user in the room.
 */
package com.gensee.entity;

public class UserInfo {

    private final long userId;

    public UserInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
