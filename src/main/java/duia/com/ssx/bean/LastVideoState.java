/*
 * Holds the last video state of a user: ids, name, SKU, total length and played length, all as
 * text. Being Serializable, it can be stored through CacheManager.put.
 */
package duia.com.ssx.bean;

import java.io.Serializable;

public class LastVideoState implements Serializable {
    private String userId;
    private String videoId;
    /**
     * Kept apart from videoId. Its accessors are spelled getvId and setvId with a lower-case v,
     * and callers must use that exact spelling.
     */
    private String vId;
    /**
     * Both lengths are strings, so they must be parsed before comparing played time to total. A
     * null or non-numeric value fails that parse.
     */
    private String videoLength;
    private String videoPlayLength;
    private String videoName;
    private String videoSKU;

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

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPlayLength() {
        return videoPlayLength;
    }

    public void setVideoPlayLength(String videoPlayLength) {
        this.videoPlayLength = videoPlayLength;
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
}
