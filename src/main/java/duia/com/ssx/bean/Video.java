package duia.com.ssx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course's video list as the server sends it: the course and its chapters of lectures.
 */
public class Video implements Serializable {

	public ResInfo resInfo;

	public static class ResInfo implements Serializable {
		public Course course;
		public List<Chapters> chapters;
	}

	public static class Course implements Serializable {
		public int id;
		public String courseName;
	}

	public static class Chapters implements Serializable {
		public int id;
		public String chapterName;
		public List<Lecture> lectures;
	}

	public static class Lecture implements Serializable {
		public int id;
		public String videoId;
		public String lectureName;
		public String lsVideoId;
		public String lsUuId;
		public int courseId;
		public int chapterId;
	}
}
