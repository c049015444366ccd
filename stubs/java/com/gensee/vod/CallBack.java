/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the answer to VodSite.init.
 */
package com.gensee.vod;

public interface CallBack {
    void onSuccess(int result);
    void onException();
}
