/*
 * Read-only pairing of a point's name with its entries; either getter returns null when its field
 * was never set.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** A knowledge point and its recite entries. */
public class ReciteEntryListVo {

    private String pointName;
    private List<ReciteDetailVo> reciteDetailList;

    public String getPointName() {
        return pointName;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
