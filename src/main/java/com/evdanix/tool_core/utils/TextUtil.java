package com.evdanix.tool_core.utils;

/** Text checks. */
public class TextUtil {

    /** True for a non-empty text. */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
