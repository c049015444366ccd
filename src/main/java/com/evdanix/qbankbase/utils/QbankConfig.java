package com.evdanix.qbankbase.utils;

/** Switches the host app sets for the question bank; off unless it sets them. */
public class QbankConfig {

    /** Inner predicted papers (source 11) show no "more" button on their questions. */
    public static boolean IS_YATI_HIDE_MORE;
    /** Mock contests (source 9) show no "more" button (collect) on their questions. */
    public static boolean IS_EXAM_GAME_HIDE_COLLECT;
}
