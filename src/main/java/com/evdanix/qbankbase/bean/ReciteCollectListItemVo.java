package com.evdanix.qbankbase.bean;

/** A knowledge point holding entries the user collected (or remembered), and how many. */
public class ReciteCollectListItemVo {

    private int threePointId;
    private String threePointName;
    private int num;

    public int getThreePointId() {
        return threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }

    public int getNum() {
        return num;
    }
}
