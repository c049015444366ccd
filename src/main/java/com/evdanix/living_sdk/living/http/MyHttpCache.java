package com.evdanix.living_sdk.living.http;

/**
 * One request that HttpAsyncUtil.postCache has sent: its url with params, and the day
 * (yyyy-MM-dd) it was sent.
 */
public class MyHttpCache {

    private int id;
    private String url;
    private String connectTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }
}
