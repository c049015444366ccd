package com.evdanix.qbankbase.bean;

/** A submitted attempt's report: the paper, the score against the paper's, the rate right, the time. */
public class TitlesReport {
    public String paperName;
    public double userScore;
    public double totalScore;
    public int correctRate;
    /** Seconds. */
    public long useTime;
}
