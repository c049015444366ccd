package com.garvador.app.Widget.Tiikulistview;

/**
 * One row of a TiikuListview.
 */
public class TiikuItemData {
	public String name;
	// A free label shown beside the name (a year, "downloaded 40%", "playing"); null hides it.
	public String year;
	// 0-100
	public int progress;
	// -1 hides the count.
	public int count = -1;
}
