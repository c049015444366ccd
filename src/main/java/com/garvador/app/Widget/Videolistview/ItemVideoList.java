/*
 * A list row that shows either a lecture name or the name of the first video, and reports a click
 * on that text through one of two listeners. The constructors inflate the row layout, add it to
 * this layout and attach the click handler. setDatas then stores the lists and shows entry 0
 * through changeInfo. In lecture mode, changeInfo also remembers that entry's video id, and a
 * click sends the id to the play listener. Otherwise a click passes the whole names and ids lists
 * to the lecture-select listener.
 */
package com.garvador.app.Widget.Videolistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemVideoList extends LinearLayout {
	/**
	 * Read both when changeInfo runs and at click time, so it should be set before setDatas for
	 * the shown text and the remembered id to agree.
	 */
	private boolean showLecture = false;
	private TextView nameTextView;
	private TextView infoTextView;
	public ImageView imageView;
	private ArrayList<String> times;
	/**
	 * Index of the entry the adapter highlights; only changeInfo in lecture mode sets it.
	 */
	private int select;
	/**
	 * Stays null until changeInfo runs in lecture mode; the click handler ignores a null or empty
	 * id.
	 */
	private String nowVideoId;
	/**
	 * A no-op default lets the click handler call the listener before any caller has supplied one.
	 */
	private OnVideoPlayListener onVideoPlayListener = new OnVideoPlayListener() {

		@Override
		public void onPlayVideo(String videoId) {}
	};
	
	private VideoIdAdapter videoIdAdapter;
	private ArrayList<String> names;
	private ArrayList<String> videoIds;
	private AlphaAnimation alphaAnimation;
	private String lectureName;
	private OnLectureSelectListener onLectureSelectListener = new OnLectureSelectListener() {
		
		@Override
		public void onSelectVideo(ArrayList<String> names, ArrayList<String> videoIds) {
		}
	};

	/**
	 * Every constructor runs the same four steps in this order; initWidgets must come before
	 * initWidgetListener, because the listener is attached to the nameTextView that initWidgets
	 * finds.
	 */
	public ItemVideoList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDatas();
		initWidgets();
		initWidgetDatas();
		initWidgetListener();
	}
	
	public ItemVideoList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDatas();
		initWidgets();
		initWidgetDatas();
		initWidgetListener();
	}
	
	public ItemVideoList(Context context) {
		super(context);
		initDatas();
		initWidgets();
		initWidgetDatas();
		initWidgetListener();	
	}

	private void initDatas() {
		// Fades from 30% opacity to full over 300 ms.
		alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(300);
	}

	private void initWidgets() {
		// The layout is inflated with no parent, so its width (MATCH_PARENT) and height
		// (WRAP_CONTENT) come from the params passed to addView.
		View contentView = View.inflate(getContext(),
				R.layout.item_video_listview, null);
		nameTextView = (TextView) contentView.findViewById(R.id.textView_name);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(contentView,params);
	}

	private void initWidgetDatas() {
	}

	private void initWidgetListener() {
		setButtonListener(nameTextView);
	}

	/**
	 * The handler reads the fields at click time, so it always reflects the latest setDatas call
	 * and mode.
	 */
	private void setButtonListener(final TextView imageButton) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
					// Play the current video in lecture mode, otherwise hand the whole lecture over
					if (showLecture) {
						// For example, if showLecture is switched on after setDatas, nowVideoId is
						// still null and the click does nothing.
						if(nowVideoId!=null && !nowVideoId.equals("")){
							onVideoPlayListener.onPlayVideo(nowVideoId);
						}
					} else {
						
						// Passes the list references exactly as stored by setDatas.
						onLectureSelectListener.onSelectVideo(names, videoIds);
					}
			}
		};
		
		
	 imageButton.setOnClickListener(listener);
	}

	@SuppressLint("NewApi")
	public void setDatas(String imagePath, ArrayList<String> videoIds,
			ArrayList<String> names, String lectureName, ArrayList<String> times, ArrayList<String> playCount) {
		this.videoIds = videoIds;
		this.names = names;
		this.times = times;
		this.lectureName = lectureName;
		videoIdAdapter = new VideoIdAdapter();
		changeInfo(0);
	}

	@SuppressLint("NewApi")
	private void changeInfo(int id) {
		if(videoIds.size()>id){
			videoIdAdapter.notifyDataSetChanged();
			if(showLecture){
				nameTextView.setText(names.get(id));
				nowVideoId = videoIds.get(id);
				select = id;
				// An empty time string at that index hides the info text.
				if(times.get(id).equals("") && infoTextView != null){
					infoTextView.setVisibility(GONE);
				}
			}else{
				nameTextView.setText(lectureName);
			}
			}
	}
	
	/**
	 * Numbers the entries from 1 and highlights the one at select; for example, three names with
	 * select 1 yields "1", "2" and "3", with "2" in white on the selected shape.
	 */
	private class VideoIdAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			TextView textView = new TextView(getContext());
			if(arg0==select){
				textView.setBackgroundResource(R.drawable.shape_video_indicator_select);
				textView.setTextColor(Color.WHITE);
			}else{
				textView.setBackgroundResource(R.drawable.shape_video_indicator);
			}
			// Positions are zero-based, so position 0 shows "1".
			textView.setText(""+(arg0+1));
			return textView;
		}
		
	}
	
	public void setShowLectures(boolean showLecture) {
		this.showLecture = showLecture;
	}
	
	public void setShowSubinfo(boolean showSubinfo) {
	}
	
	public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
		this.onVideoPlayListener = onVideoPlayListener;
	}
	
	public void setOnLectureSelectListener(OnLectureSelectListener onLectureSelectListener) {
		this.onLectureSelectListener = onLectureSelectListener;
	}
	
	/**
	 * Receives the id of the remembered video when the row is clicked in lecture mode.
	 */
	public static interface OnVideoPlayListener {
		public void onPlayVideo(String videoId);
	}
	
	/**
	 * Receives the row's full names and ids lists when the row is clicked outside lecture mode.
	 */
	public static interface OnLectureSelectListener{
		public void onSelectVideo(ArrayList<String> names,ArrayList<String> videoIds);
	}
}
