package com.evdanix.qbankbase.bean;

/** A subject of the sku. */
public class Subject {

    private int subjectCode;
    private String subjectName;

    public int getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
