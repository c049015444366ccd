package duia.com.ssx.activity.cache;

import java.util.TimerTask;

/**
 * Every 2 s, while the screen is in front, asks for a refresh.
 */
class RefreshTask extends TimerTask {

	private final CacheActivity activity;

	RefreshTask(CacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.resumed) {
			activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
