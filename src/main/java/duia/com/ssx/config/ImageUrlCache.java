package duia.com.ssx.config;

/**
 * The addresses of the app's web content: push images, lecture pages, message pages, the teacher
 * page.
 */
public class ImageUrlCache {

	private static final String HOST = "http://api.ssx.example/";
	private static ImageUrlCache instance;

	public static synchronized ImageUrlCache getInstance() {
		if (instance == null) {
			instance = new ImageUrlCache();
		}
		return instance;
	}

	/** The URL of a push image by its (encoded) name. */
	public String getUrl(String name) {
		return HOST + "images/push/" + name;
	}

	/** The prefix of a lecture page; the caller appends "courseId=...". */
	public String getLecturePath() {
		return HOST + "appLectureWap/lecture?";
	}

	public String getMessageUrl(String path) {
		return HOST + "appMsg/" + path;
	}

	public String getTeacherUrl() {
		return HOST + "teacher/index.html";
	}
}
