/*
 * A ListView that renders each VideoItemData as an ItemVideoList row. The mode flags and the two
 * listeners stored here reach a row only when getView creates it. Recycled rows keep what they got
 * at creation, so the setters should be called before setDatas. setDatas swaps in the list,
 * installs a new adapter and sets the divider and padding.
 */
package com.garvador.app.Widget.Videolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class VideoListView extends ListView {
	/**
	 * The empty default makes getCount return 0 before setDatas.
	 */
	private ArrayList<VideoItemData> itemDatas = new ArrayList<VideoItemData>();
	private boolean showLecture = false;
	private boolean showSubinfo = false;
	/**
	 * No-op defaults are given to rows when no listener has been set.
	 */
	private ItemVideoList.OnVideoPlayListener onVideoPlayListener = new ItemVideoList.OnVideoPlayListener() {
		
		@Override
		public void onPlayVideo(String videoId) {}
	};
	private ItemVideoList.OnLectureSelectListener onLectureSelectListener = new ItemVideoList.OnLectureSelectListener() {
		
		@Override
		public void onSelectVideo(ArrayList<String> names,
				ArrayList<String> videoIds) {
		}

		
	};
	
	public VideoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public VideoListView(Context context) {
		super(context);
		
	}
	
	/**
	 * Keeps the caller's list reference and creates a new adapter on each call. The divider is 2
	 * pixels high, and the padding is 10 pixels left and right and 5 top and bottom.
	 */
	public void setDatas(ArrayList<VideoItemData> itemDatas){
		this.itemDatas = itemDatas;
		VideoAdapter videoAdapter = new VideoAdapter();
		setAdapter(videoAdapter);
		setDivider(getResources().getDrawable(R.drawable.drawable_color_gray));
		setDividerHeight(2);
		setPadding(10, 5, 10, 5);
	}
	
	private class VideoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemDatas.size();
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
			ItemVideoList itemVideoList ;
			// Only a newly created row gets the flags and listeners. A recycled view is cast
			// straight to ItemVideoList, since this adapter creates nothing else.
			if(arg1==null){
				itemVideoList = new ItemVideoList(getContext());
				itemVideoList.setShowLectures(showLecture);
				itemVideoList.setShowSubinfo(showSubinfo);
				setOnVideoPlayListener(itemVideoList);
			}else{
				itemVideoList = (ItemVideoList)arg1;
			}


			VideoItemData itemData = itemDatas.get(arg0);
			// Rebinds on every call, recycled or new, which resets the row to showing entry 0.
			itemVideoList.setDatas(itemData.imagePath, itemData.videoIds, itemData.names, itemData.lectureName, itemData.times,itemData.playCount);
			return itemVideoList;
		}
		
	}
	
	 /**
	  * Overloads the public setter by parameter type, and passes both stored listeners to one row.
	  */
	 private void setOnVideoPlayListener(ItemVideoList itemVideoList) {
		itemVideoList.setOnVideoPlayListener(onVideoPlayListener);
		itemVideoList.setOnLectureSelectListener(onLectureSelectListener);
	}
	
	public void setShowLectures(boolean showLecture) {
		this.showLecture = showLecture;
	}
	
	public void setShowSubinfo(boolean showSubinfo) {
		this.showSubinfo = showSubinfo;
	}
	
	/**
	 * Only affects rows created after this call.
	 */
	public void setOnVideoPlayListener(ItemVideoList.OnVideoPlayListener onVideoPlayListener) {
		this.onVideoPlayListener = onVideoPlayListener;
	}
	
	/**
	 * Like the play listener, this only reaches rows created after the call.
	 */
	public void setOnLectureListener(ItemVideoList.OnLectureSelectListener onLectureSelectListener) {
		this.onLectureSelectListener = onLectureSelectListener;
	}
}
