/*
 * Holds one process-wide AppConfig whose Config names the host app type as the fixed string
 * "app_ssx".
 */
package com.evdanix.qbank.question_bank.support.app;

import android.content.Context;

/** Which app hosts the question bank: here the ssx app ("app_ssx"). */
public class AppConfig {

    private static AppConfig instance;
    private final Config config = new Config();

    /**
     * Creates the instance on the first call and returns that same instance afterwards, whatever
     * context is passed.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public String getAppType() {
            return "app_ssx";
        }
    }
}
