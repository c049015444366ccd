/*
 * Holds one user's record for one video: its id, name, address, played length, watch flag and
 * subject. All are strings with no defaults, so any unset field reads null.
 */
package duia.com.ssx.bean;

public class VideoState {
    private String userId;
    private String videoId;
    private String videoName;
    private String videoUrl;
    /**
     * Played length is text and must be parsed before any arithmetic. A null or non-numeric value
     * fails the parse.
     */
    private String videoPlayLength;
    /**
     * The watch flag is a string, so callers compare its text rather than test a boolean.
     */
    private String isWatch;
    private String videoSubject;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPlayLength() {
        return videoPlayLength;
    }

    public void setVideoPlayLength(String videoPlayLength) {
        this.videoPlayLength = videoPlayLength;
    }

    public String getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(String isWatch) {
        this.isWatch = isWatch;
    }

    public String getVideoSubject() {
        return videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }
}
