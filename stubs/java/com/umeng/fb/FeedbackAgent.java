/*
 * Stand-in for the Umeng feedback SDK (not served; its service can't be had): one local
 * conversation; there is no feedback service, so sync brings nothing and the SDK's own
 * feedback screen is not opened.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static Conversation conversation;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        if (conversation == null) {
            conversation = new Conversation();
        }
        return conversation;
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
