/*
 * Holds, for one user and video, two video ids, the video's name and SKU, and the isSendQues flag.
 * Every value is kept as text, with no defaults.
 */
package duia.com.ssx.bean;

public class VideoSendQues {
    private String userId;
    private String videoId;
    /**
     * The accessors are spelled getvId and setvId with a lower-case v. The value is kept apart
     * from videoId.
     */
    private String vId;
    private String videoName;
    private String videoSKU;
    /**
     * The flag is a string, not a boolean, so readers compare its text. It reads null until it is
     * set.
     */
    private String isSendQues;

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

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSKU() {
        return videoSKU;
    }

    public void setVideoSKU(String videoSKU) {
        this.videoSKU = videoSKU;
    }

    public String getIsSendQues() {
        return isSendQues;
    }

    public void setIsSendQues(String isSendQues) {
        this.isSendQues = isSendQues;
    }
}
