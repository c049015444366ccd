/*
 * A holder for one row: image path, lecture name and per-video lists read by the same index.
 */
package com.garvador.app.Widget.Videolistview;

import java.util.ArrayList;

public class VideoItemData {
	public String imagePath;
	public ArrayList<String> videoIds;
	public ArrayList<String> names;
	public String lectureName;
	public ArrayList<String> times;
	public ArrayList<String> playCount;
}
