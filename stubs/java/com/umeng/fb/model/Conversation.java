/*
 * Stand-in for the Umeng feedback SDK (not served; its service can't be had): the user's replies
 * are kept locally; a sync brings no new developer reply.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<Reply> replies);

        void onSendUserReply(List<Reply> replies);
    }

    private final List<Reply> replies = new ArrayList<Reply>();

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY));
    }

    public void sync(SyncListener listener) {
        listener.onReceiveDevReply(new ArrayList<Reply>());
        listener.onSendUserReply(new ArrayList<Reply>());
    }
}
