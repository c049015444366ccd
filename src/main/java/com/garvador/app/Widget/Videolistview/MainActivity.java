/*
 * Fills the VideoListView from activity_main with 24 sample entries. Each entry holds one name,
 * play count, video id and time, plus an image path. lectureName is left unset, and the list keeps
 * its default mode.
 */
package com.garvador.app.Widget.Videolistview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private VideoListView videoListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		videoListView = (VideoListView) findViewById(R.id.videoListView);
		ArrayList<VideoItemData> itemDatas = new ArrayList<VideoItemData>();
		// The index appears in the image file name and the display name; for example, i = 3 gives
		// the name "test3jj".
		for(int i=0;i<24;i++){
			VideoItemData itemData = new VideoItemData();
			itemData.imagePath = "http://203.0.113.10:8080/tiiku"
			+ "/cpa/videoimage/1" + "/pic_vedio_" + i
			+ ".jpg";
			itemData.names = new ArrayList<String>();
			itemData.names.add("test"+i+"jj");
			itemData.playCount = new ArrayList<String>();
			itemData.playCount.add("45");
			itemData.videoIds = new ArrayList<String>();
			itemData.videoIds.add("ASDQEFAAFA");
			itemData.times = new ArrayList<String>();
			itemData.times.add("5\'32");
			itemDatas.add(itemData);
		}
		
		// Called only after the list is complete, because setDatas installs the adapter at once.
		videoListView.setDatas(itemDatas);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true is what makes the inflated menu show.
		return true;
	}

}
