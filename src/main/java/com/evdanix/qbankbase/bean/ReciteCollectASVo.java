package com.evdanix.qbankbase.bean;

import java.util.List;

/** One point's collected (or remembered) entries. */
public class ReciteCollectASVo {

    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
