/*
 * Stand-in for the slide-course ("ministudy course") player, a separate player library that is not
 * in the tree: a plain view that never becomes prepared, so the video player stays in charge. Only
 * the members CCVideoActivity calls.
 */
package com.garvador.app.MinistudyCourse.PPTPlaydemo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class MinistudyCoursePlayer extends View {

	public interface OnTapListener {
		void onTap(View view);
	}

	public interface OnCourseListener {
		void onCoursePPTChangeListener(int index, int count);

		void onPPTTimeRemained(int timeRemained);

		void onCourseUpdateListener(float progress);

		void onCourseSeekListener(float progress);
	}

	private boolean playing;
	private int position;

	public MinistudyCoursePlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
	}

	public void setOnTapListener(OnTapListener listener) {
	}

	public void setOnCourseListener(OnCourseListener listener) {
	}

	public void setCourseOnline(String courseUrl, String vid) {
	}

	public boolean isPrepared() {
		return false;
	}

	public int getDuration() {
		throw new IllegalStateException("no course prepared");
	}

	public int getCurrentPosition() {
		return position;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void play(int startSeconds) {
		position = startSeconds * 1000;
		playing = true;
	}

	public void resume() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void seekTo(int ms) {
		position = ms;
	}

	public void seekToImmediate(int ms) {
		position = ms;
	}
}
