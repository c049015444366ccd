/*
 * Passes each broadcast it receives, together with the home screen, to XnReceiver.showUnread, and
 * does no work of its own.
 */
package duia.com.ssx.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.ssx.xn_msg_num": new chat messages; see XnReceiver.
 */
class AvatarDownloader extends BroadcastReceiver {

	private final HomeActivity activity;

	AvatarDownloader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		XnReceiver.showUnread(activity, intent);
	}
}
