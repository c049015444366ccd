package duia.com.ssx.activity.main;

import android.view.View;
import android.content.Intent;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * The chat's unread count ("count" extra): stored, and shown in the popup to non-VIPs while the
 * home screen is in front, with a short vibration.
 */
class XnReceiver {

	static void showUnread(HomeActivity activity, Intent intent) {
		activity.unreadcount = intent.getIntExtra("count", 0);
		PreferenceUtils.putString(activity, "xiaonengCount", "" + activity.unreadcount);
		if (activity.unreadcount > 0 && !activity.isvip && activity.isresume) {
			activity.rl_xnpopwindow.setVisibility(View.VISIBLE);
			activity.tv_xnpopwindow.setText("您有" + activity.unreadcount + "条新的消息");
			activity.vibrator.vibrate(200);
		}
	}
}
