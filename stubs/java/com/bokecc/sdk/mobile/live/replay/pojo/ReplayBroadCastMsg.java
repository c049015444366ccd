/*
 * Stand-in for the CC (bokecc) live SDK (a vendor player, not to be had): a broadcast message of
 * a replay, with its text and its time in the replay (seconds).
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayBroadCastMsg {

    private final String content;
    private final int time;

    public ReplayBroadCastMsg(String content, int time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
