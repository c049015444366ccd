package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A submitted attempt's figures: the questions right and wrong, the score (g; scoreStatus 1 when
 * the paper is scored) and its groups (as), each with its questions as graded.
 */
public class TitlesStatistic<T> {
    public String paperNumber;
    public String userPaperNumber;
    public int titleSum;
    public int rightNumber;
    public int wrongNumber;
    public int scoreStatus;
    public double g;
    public List<T> as;
}
