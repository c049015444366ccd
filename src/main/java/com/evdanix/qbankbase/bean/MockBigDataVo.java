package com.evdanix.qbankbase.bean;

/** The mock contest's figures the rank page hands over: entrants, average and top score. */
public class MockBigDataVo {
    public int joinNum;
    public double avgScore;
    public double maxScore;
}
