package com.evdanix.qbankbase.utils;

import java.util.Locale;

/** Times as the answer screen shows them. */
public class TimeFormatter {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Seconds as hh:mm:ss. */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Seconds as mm:ss (hh:mm:ss from an hour on, or with withHours). */
    public static String formatTime(long seconds, boolean withHours) {
        return withHours || seconds >= 3600 ? formatDuration(seconds)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** What is left of an audio of totalMillis at the second reached, as mm:ss. */
    public static String format(Long totalMillis, int secondReached) {
        return formatTime(Math.max(0, totalMillis / 1000 - secondReached), false);
    }
}
