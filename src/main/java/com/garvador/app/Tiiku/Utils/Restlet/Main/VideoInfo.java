package com.garvador.app.Tiiku.Utils.Restlet.Main;

/**
 * The video service: free videos, the downloadable path, and CC ids behind hashed ids.
 */
public class VideoInfo {

	public boolean checkIsFree(String ccId) {
		return "true".equals(Restlet.call("/video/isFree", "ccId", ccId));
	}

	public String getDVDPath(String ccId) {
		return Restlet.call("/video/dvdPath", "ccId", ccId);
	}

	public String getVideoCCID(String hashedId, String key) {
		return Restlet.call("/video/ccId", "id", hashedId, "key", key);
	}
}
