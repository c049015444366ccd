/*
 * Holds a paper's id and name along with the subjectCode, skuCode, paperType and myid2 ints, all
 * filled through setters.
 */
package com.evdanix.qbank.question_bank.bean;

/** A paper (a set of titles) of a subject. */
public class Paper {

    /**
     * Every int field is 0 until set, so a 0 code cannot be told apart from a missing one.
     */
    private int id;
    private String paperName;
    private int subjectCode;
    private int skuCode;
    private int paperType;
    private int myid2;

    public Paper() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(int skuCode) {
        this.skuCode = skuCode;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getMyid2() {
        return myid2;
    }

    public void setMyid2(int myid2) {
        this.myid2 = myid2;
    }
}
