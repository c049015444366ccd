package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A page of a list of questions (collected, wrong): a the questions in the list in all, whether it is a
 * further page, the questions it brought, and the list's questions held so far.
 */
public class CollectListNewVo {

    private long a;
    private boolean isLoadMore;
    private int moreDataSize;
    private List<Title> list;

    public CollectListNewVo(long a, boolean isLoadMore, int moreDataSize, List<Title> list) {
        this.a = a;
        this.isLoadMore = isLoadMore;
        this.moreDataSize = moreDataSize;
        this.list = list;
    }

    public long getA() {
        return a;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public int getMoreDataSize() {
        return moreDataSize;
    }

    public List<Title> getList() {
        return list;
    }
}
