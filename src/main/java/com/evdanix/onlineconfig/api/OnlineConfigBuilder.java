package com.evdanix.onlineconfig.api;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The app's online parameters, as the analytics service's online settings give them. */
public class OnlineConfigBuilder {

    private static final OnlineConfigBuilder instance = new OnlineConfigBuilder();

    public static OnlineConfigBuilder getInstance() {
        return instance;
    }

    /** Asks for the latest online settings. */
    public void init(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    /** The parameter's value, empty when unset. */
    public String getConfig(Context context, String key) {
        return MobclickAgent.getConfigParams(context, key);
    }
}
