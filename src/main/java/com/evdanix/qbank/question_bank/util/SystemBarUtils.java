package com.evdanix.qbank.question_bank.util;

/** The question bank's screens keep an opaque status bar. */
public class SystemBarUtils {

    public static boolean isTranslucentStatusBar() {
        return false;
    }
}
