package com.evdanix.qbankbase.bean;

/** The user's results in a subject: titles done and the share answered right (percent). */
public class UserSubjectStatistics {

    private int userTotalNum;
    private double userCorrectRate;

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public double getUserCorrectRate() {
        return userCorrectRate;
    }
}
