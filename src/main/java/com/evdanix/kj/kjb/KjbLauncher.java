package com.evdanix.kj.kjb;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the forum module's screens from the host app (by class name, so the host needs only
 * this launcher).
 */
public class KjbLauncher {

	private static final String HOME = "com.evdanix.kj.kjb.activity.HomeActivity";
	private static final String TOPIC = "com.evdanix.kj.kjb.activity.topic.NewsDetailActivity";

	/** Opens the forum. */
	public static void launch(Context context) {
		start(context, new Intent().setClassName(context, HOME));
	}

	/** Opens a topic; isPingLun opens it on the comment box. */
	public static void a(Context context, int topicId, boolean isPingLun) {
		Intent intent = new Intent().setClassName(context, TOPIC);
		intent.putExtra("topicId", topicId);
		intent.putExtra("isPingLun", isPingLun);
		start(context, intent);
	}

	public static void openChapterPractice(Context context) {
		start(context, new Intent().setClassName(context, HOME).putExtra("type", "chapter"));
	}

	public static void openPastExams(Context context) {
		start(context, new Intent().setClassName(context, HOME).putExtra("type", "past"));
	}

	public static void openMockExam(Context context) {
		start(context, new Intent().setClassName(context, HOME).putExtra("type", "mock"));
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
