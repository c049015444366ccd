/*
 * Records that a user collected a title, together with the paper and subject the title came from
 * and the time it was collected. UserTitleCollectDao finds and deletes these rows by titleId and
 * userId alone, so the paper and subject fields do not change which row matches. Storage goes
 * through Dao.save, which calls saveOrUpdate.
 */
package com.evdanix.qbank.question_bank.bean;

/** A title the user collected. */
public class UserTitleCollect {

    private int id;
    private int skuCode;
    private String subjectName;
    private int subjectCode;
    private int paperId;
    private int userId;
    /**
     * Together with userId, this is the pair UserTitleCollectDao uses to test whether a title is
     * collected and to remove the collect.
     */
    private int titleId;
    private int typeCode;
    private long collectTime;

    public UserTitleCollect() {
    }

    /**
     * Sets every field except id, which keeps its default of 0.
     */
    public UserTitleCollect(int skuCode, String subjectName, int subjectCode, int paperId, int userId, int titleId, int typeCode, long collectTime) {
        this.skuCode = skuCode;
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.paperId = paperId;
        this.userId = userId;
        this.titleId = titleId;
        this.typeCode = typeCode;
        this.collectTime = collectTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(int skuCode) {
        this.skuCode = skuCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }
}
