package com.evdanix.qbankbase.bean;

import java.util.List;

/** The points holding the user's collected (or remembered) entries. */
public class AiCollectListVo {

    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }
}
