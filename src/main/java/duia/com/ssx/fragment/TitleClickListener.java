/*
 * Starts VideoPlayActivity for the fragment's last watched video, passing its id, its name and the
 * page text. Nothing happens while no last video is recorded.
 */
package duia.com.ssx.fragment;

import android.content.Intent;
import android.view.View;
import duia.com.ssx.activity.main.VideoPlayActivity;

/**
 * The learned-up-to bar plays the last watched video.
 */
class TitleClickListener implements View.OnClickListener {

	private final VideoFragment fragment;

	TitleClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Without this guard the getters below would throw NullPointerException before anything
		// was watched.
		if (fragment.lastVideoState == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), VideoPlayActivity.class);
		intent.putExtra("videoId", fragment.lastVideoState.getVideoId());
		intent.putExtra("videoName", fragment.lastVideoState.getVideoName());
		intent.putExtra("home_navigation", fragment.text);
		fragment.startActivity(intent);
	}
}
