package com.evdanix.qbankbase.bean;

/** Which tab the rank page shows: 0 the rank list, 1 the figures. */
public class MockChangeTypeVo {

    private int type;

    public int getType() {
        return type;
    }
}
