/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the live player's callbacks.
 */
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {
    void onErr(int err);
    void onJoin(int code);
    void onUserJoin(UserInfo user);
    void onUserLeave(UserInfo user);
    void onUserUpdate(UserInfo user);
    void onReconnecting();
    void onLeave(int reason);
    void onCaching(boolean isCaching);
    void onDocSwitch(int docType, String docName);
    void onVideoBegin();
    void onVideoEnd();
    void onAudioLevel(int level);
    void onPublish(boolean isPlay);
    void onRosterTotal(int total);
    void onSubject(String subject);
    void onPageSize(int pos, int width, int height);
    void onPublicMsg(long userId, String msg);
}
