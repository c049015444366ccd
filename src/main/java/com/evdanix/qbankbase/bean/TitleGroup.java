package com.evdanix.qbankbase.bean;

import java.util.List;

/** A section of a paper: its name, its rules and its questions. */
public class TitleGroup {

    private String titleGroupName;
    private String titleGroupRules;
    private List<Title> titles;

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public List<Title> getTitles() {
        return titles;
    }
}
