/*
 * Reads a video's three counters and reports likes, dislikes and plays to the server through
 * Restlet.call.
 */
package com.garvador.app.Tiiku.Utils.Restlet.Main;

/**
 * Play, like and dislike counts of a video.
 */
public class VideoCount {

	/** {plays, likes, dislikes}, or null when the service cannot be reached. */
	public int[] getCountInfo(String vid) {
		String answer = Restlet.call("/video/count", "vid", vid);
		// An empty answer splits into one part, so it also yields null.
		if (answer == null || answer.split(",").length != 3) {
			return null;
		}
		String[] parts = answer.split(",");
		// For "12,3,x" this gives {12, 3, 0}, because a part that is not a number counts as zero.
		return new int[] { Restlet.number(parts[0], 0), Restlet.number(parts[1], 0), Restlet.number(parts[2], 0) };
	}

	public boolean likeVideo(String vid, int userIndex) {
		// True only for the exact text "true"; an unreachable service gives false.
		return "true".equals(Restlet.call("/video/like", "vid", vid, "userIndex", userIndex));
	}

	public boolean dislikeVideo(String vid, int userIndex) {
		return "true".equals(Restlet.call("/video/dislike", "vid", vid, "userIndex", userIndex));
	}

	public boolean playVideo(String vid, int userIndex, int start, int position, int isComplete) {
		return "true".equals(Restlet.call("/video/play", "vid", vid, "userIndex", userIndex, "start", start,
				"position", position, "isComplete", isComplete));
	}
}
