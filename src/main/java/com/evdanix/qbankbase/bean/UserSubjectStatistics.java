package com.evdanix.qbankbase.bean;

/**
 * The user's results in a subject: titles done and the share answered right (percent); the exam
 * dates (exact, the user's own: 0 or -100 unset, the usual one; ms) and the user's target score.
 */
public class UserSubjectStatistics {

    private long accurateExamDate;
    private long userExamDate;
    private long comExamDate;
    private double targetScore;
    private int userTotalNum;
    private double userCorrectRate;

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public double getUserCorrectRate() {
        return userCorrectRate;
    }

    public long getAccurateExamDate() {
        return accurateExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public long getComExamDate() {
        return comExamDate;
    }

    public double getTargetScore() {
        return targetScore;
    }
}
