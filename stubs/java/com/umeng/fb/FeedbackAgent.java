/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent, a discontinued jar): there is no
 * feedback service here, so sync does nothing and the feedback screen is not opened.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
