package com.evdanix.kj.kjb;

import android.content.Context;
import android.content.Intent;

import com.evdanix.kj.kjb.activity.HomeActivity;
import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.qbankbase.ui.home.QBankHomeActivity;

import duia.com.ssx.activity.login.LoginActivity;

/**
 * Opens the forum module's screens from the host app, and the host's sign-in for the forum.
 */
public class KjbLauncher {

	private static final Class<?> HOME = HomeActivity.class;
	private static final Class<?> TOPIC = NewsDetailActivity.class;
	/** The question bank's home (a subject is chosen first): it opens the list a "type" asks for. */
	private static final Class<?> QBANK = QBankHomeActivity.class;

	/** Opens the forum. */
	public static void launch(Context context) {
		start(context, new Intent(context, HOME));
	}

	/** Opens a topic; isPingLun opens it on the comment box. */
	public static void openTopic(Context context, int topicId, boolean isPingLun) {
		Intent intent = new Intent(context, TOPIC);
		intent.putExtra("topicId", topicId);
		intent.putExtra("isPingLun", isPingLun);
		start(context, intent);
	}

	/** Opens the host's sign-in screen. */
	public static void launchLogin(Context context) {
		start(context, new Intent(context, LoginActivity.class));
	}

	public static void openChapterPractice(Context context) {
		start(context, new Intent(context, QBANK).putExtra("type", "chapter"));
	}

	public static void openPastExams(Context context) {
		start(context, new Intent(context, QBANK).putExtra("type", "past"));
	}

	public static void openMockExam(Context context) {
		start(context, new Intent(context, QBANK).putExtra("type", "mock"));
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
