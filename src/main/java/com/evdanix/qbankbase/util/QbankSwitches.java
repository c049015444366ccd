package com.evdanix.qbankbase.util;

/** The real-papers screen's parts: the user's statistics header, the wrong-answer and collection bar. */
public class QbankSwitches {
    public static Boolean SHOW_RALE_QUESTION_HEAD = true;
    public static Boolean SHOW_RALE_QUESTION_BOTTOM = true;
}
