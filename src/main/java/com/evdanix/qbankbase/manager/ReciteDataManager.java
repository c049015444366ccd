package com.evdanix.qbankbase.manager;

import com.evdanix.qbankbase.bean.ReciteDetailVo;

import java.util.List;

/** The recite entries the recite page pages through, handed over by the screen that opens it. */
public class ReciteDataManager {

    private static final ReciteDataManager instance = new ReciteDataManager();
    private List<ReciteDetailVo> reciteList;

    public static ReciteDataManager getInstance() {
        return instance;
    }

    public List<ReciteDetailVo> getReciteList() {
        return reciteList;
    }

    public void setReciteList(List<ReciteDetailVo> reciteList) {
        this.reciteList = reciteList;
    }
}
