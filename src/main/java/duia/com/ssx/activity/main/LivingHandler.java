package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 shakes the live room's red-packet icon, unless it has been tapped.
 */
class LivingHandler extends Handler {

	private final LivingActivity activity;

	LivingHandler(LivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2 && activity.hongbaoEnabled) {
			activity.animatorSet.start();
		}
	}
}
