package com.evdanix.qbankbase.bean;

import java.util.List;

/** A list of papers (or of chapters holding papers) from the question-bank server. */
public class PaperList {

    private List<PaperListItem> paperList;

    public List<PaperListItem> getPaperList() {
        return paperList;
    }

    public static class PaperListItem {
        private String paperNumber;
        private String paperName;

        public String getPaperNumber() {
            return paperNumber;
        }

        public String getPaperName() {
            return paperName;
        }
    }
}
