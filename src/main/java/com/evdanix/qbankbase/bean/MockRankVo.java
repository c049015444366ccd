package com.evdanix.qbankbase.bean;

import java.util.List;

/** The mock contest's rank list the rank page hands over: each entrant's place, name and score. */
public class MockRankVo {

    private List<Rank> bs;

    public List<Rank> getBs() {
        return bs;
    }

    public static class Rank {
        public int rank;
        public String name;
        public double score;
    }
}
