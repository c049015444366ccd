package com.evdanix.qbankbase.utils;

/** A score as shown: at most one decimal (90.0 gives "90", 85.5 gives "85.5"). */
public class ScoreFormatter {

    public static String format(double score) {
        return AnswerReportUtils.formatScore(score);
    }
}
