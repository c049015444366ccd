package duia.com.ssx.activity.cache;

import java.util.TimerTask;

/**
 * Asks the player screen, once a second, to show the playback position.
 */
class ProgressTask extends TimerTask {

	private final PlayCacheVideoActivity activity;

	ProgressTask(PlayCacheVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
