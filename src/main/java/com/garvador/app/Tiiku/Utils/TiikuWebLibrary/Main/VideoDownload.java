/*
 * Tells the server that a user downloaded a video; true only when it answers exactly "true".
 */
package com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main;

import com.garvador.app.Tiiku.Utils.Restlet.Main.Restlet;

/**
 * Reports a video download.
 */
public class VideoDownload {

	public boolean downloadVideo(int userIndex, String vid) {
		return "true".equals(Restlet.call("/video/download", "userIndex", userIndex, "vid", vid));
	}
}
