package duia.com.ssx.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * "com.ssx.vipjianting": the user's VIP state changed; the home screen takes the stored flags
 * again (hiding the chat popup for a VIP) and fetches the push message when not VIP.
 */
class UploadHandler extends BroadcastReceiver {

	private final HomeActivity activity;

	UploadHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.isVip(activity.TAB_SKU);
		if (activity.isvip) {
			activity.rl_xnpopwindow.setVisibility(View.GONE);
		}
		activity.getJush();
	}
}
