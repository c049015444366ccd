package com.evdanix.kj.kjb.activity.topic;

import android.media.AudioManager;
import android.util.Log;

/** The audio focus the paused topic screen holds (so a page's video stops); changes are only logged. */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	private final NewsDetailActivity activity;

	AudioFocusListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.d(NewsDetailActivity.TAG, "audio focus " + focusChange);
	}
}
