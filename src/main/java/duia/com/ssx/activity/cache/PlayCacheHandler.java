package duia.com.ssx.activity.cache;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * On the main thread for the player's timers: 1 refreshes the position (seek bar and times), 2
 * hides the control bars.
 */
class PlayCacheHandler extends Handler {

	private final PlayCacheVideoActivity activity;

	PlayCacheHandler(PlayCacheVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
					int position = activity.mediaPlayer.getCurrentPosition();
					activity.seekBar.setProgress(position);
					activity.currentTimeText.setText(activity.formatTime(position));
					activity.totalTimeText.setText(activity.formatTime(activity.duration));
				}
			} catch (IllegalStateException e) {
			}
		} else if (msg.what == 2) {
			activity.controlBar.setVisibility(View.GONE);
			activity.controlBarTop.setVisibility(View.GONE);
		}
	}
}
