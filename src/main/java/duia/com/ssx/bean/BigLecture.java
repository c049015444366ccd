package duia.com.ssx.bean;

import java.util.List;

/**
 * A course's lecture notes list as the server sends it.
 */
public class BigLecture {

	public List<ResInfo> resInfo;

	public static class ResInfo {
		public String chapterName;
		public String pptUrl;
		public int courseId;
		public int chapterId;
	}
}
