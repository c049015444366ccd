package duia.com.ssx.activity.cache;

import java.util.TimerTask;

/**
 * Hides the player's control bars when the timer runs out.
 */
class HideControlsTask extends TimerTask {

	private final PlayCacheVideoActivity activity;

	HideControlsTask(PlayCacheVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(2);
	}
}
