package com.garvador.app.Tiiku.Utils.Restlet.Main;

/**
 * The slide course that goes with a video.
 */
public class MinistudyCourseInfo {

	/** The course name, or null when the video has none. */
	public String getMinistudyCourse(String vid) {
		String answer = Restlet.call("/video/course", "vid", vid);
		return answer == null || answer.equals("") ? null : answer;
	}
}
