package com.evdanix.qbankbase.bean;

import java.util.List;

/** A page of the wrong-answer list, shaped as a page of the collection. */
public class ErrorListNewVo extends CollectListNewVo {

    public ErrorListNewVo(long a, boolean isLoadMore, int moreDataSize, List<Title> list) {
        super(a, isLoadMore, moreDataSize, list);
    }
}
