package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * One recite entry of a knowledge point: its text with blanks (runs of "___") and the words that
 * fill them, whether the user collected (1) or remembered (1) it; btnState is the page's own
 * "answers hidden" state.
 */
public class ReciteDetailVo {

    private int entryId;
    private int examPointId;
    private String entryInfo;
    private List<String> filInfo;
    private int whetherCollect;
    private int whetherRember;
    private boolean btnState;

    public int getEntryId() {
        return entryId;
    }

    public int getExamPointId() {
        return examPointId;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public List<String> getFilInfo() {
        return filInfo;
    }

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }

    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }
}
