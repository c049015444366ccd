package com.evdanix.qbankbase.bean;

import java.util.List;

/** The recite home: how many entries the user collected and remembered, and the points' entries. */
public class AiExampointListVo {

    private int reciteCollectNum;
    private int reciteRemberNum;
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }
}
