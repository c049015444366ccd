package com.evdanix.tool_core.utils;

/** Text checks: f() is true for a non-empty text. */
public class b_2 {

    public static boolean f(String text) {
        return text != null && !text.isEmpty();
    }
}
