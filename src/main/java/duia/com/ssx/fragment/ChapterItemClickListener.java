/*
 * Turns a tap on the video list into a VideoPlayActivity launch. The tapped lecture is read from
 * the fragment's newLecturesList.
 */
package duia.com.ssx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.activity.main.VideoPlayActivity;
import duia.com.ssx.bean.Video;

/**
 * Plays the lecture of a row (a chapter title row plays its first lecture).
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {

	private final VideoFragment fragment;

	ChapterItemClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes newLecturesList directly, so the rows must line up one-to-one with
		// that list.
		Video.Lecture lecture = fragment.newLecturesList.get(position);
		Intent intent = new Intent(fragment.getActivity(), VideoPlayActivity.class);
		intent.putExtra("videoId", lecture.videoId);
		intent.putExtra("videoName", lecture.lectureName);
		intent.putExtra("id", lecture.id);
		// Passes the fragment's text on as home_navigation.
		intent.putExtra("home_navigation", fragment.text);
		fragment.startActivity(intent);
	}
}
