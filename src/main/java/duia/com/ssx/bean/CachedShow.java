/*
 * Holds one cached video download row: the database id, video id, title, size, video and lecture
 * paths, download state, owner, subject and two storage flags. Every field except the id is kept
 * as text.
 */
package duia.com.ssx.bean;

public class CachedShow {
    /**
     * The database row id. It is the only numeric field and is 0 until set.
     */
    private int db_video_id;
    private String videoId;
    private String title;
    /**
     * Size is text, so callers must parse it before doing any arithmetic.
     */
    private String size;
    private String videoPath;
    private String lecturePath;
    /**
     * Download state is text, so it is compared by string value, not number.
     */
    private String downloadState;
    private String userId;
    private String videoSubject;
    /**
     * A flag kept as text. Its accessors keep the underscore spelling getIs_save_sd and
     * setIs_save_sd.
     */
    private String is_save_sd;
    private String hadSave;

    public int getDb_video_id() {
        return db_video_id;
    }

    public void setDb_video_id(int db_video_id) {
        this.db_video_id = db_video_id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLecturePath() {
        return lecturePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoSubject() {
        return videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public String getIs_save_sd() {
        return is_save_sd;
    }

    public void setIs_save_sd(String is_save_sd) {
        this.is_save_sd = is_save_sd;
    }

    public String getHadSave() {
        return hadSave;
    }

    /**
     * This field also feeds getIs_newpath, so setting it changes both getters.
     */
    public void setHadSave(String hadSave) {
        this.hadSave = hadSave;
    }

    /** The column is_newpath, read back into hadSave. */
    public String getIs_newpath() {
        // Reads the same field as getHadSave. There is no separate is_newpath field, so the two
        // getters always agree.
        return hadSave;
    }
}
