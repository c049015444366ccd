/*
 * Records a title that a user answered wrong: the paper and subject it came from, the title's
 * type, when it happened, the answer given and a count. It carries the same paper and subject
 * fields as UserTitleCollect, plus answer and wrongCount. UserTitleWrongDao saves it through
 * Dao.save. UserTitleWrongDao.minUserTitleWrongId returns the smallest stored id capped at 0, so
 * for example it gives -3 when ids -3 and 7 exist.
 */
package com.evdanix.qbank.question_bank.bean;

/** A title the user answered wrong. */
public class UserTitleWrong {

    private int id;
    private int skuCode;
    private String subjectName;
    private int subjectCode;
    private int paperId;
    private int userId;
    private int titleId;
    /**
     * Compared against the QbankConstants type codes, such as TYPE_MULTI_CHOICE with value 2.
     */
    private int titleType;
    private long wrongTime;
    private String answer;
    private int wrongCount;

    public UserTitleWrong() {
    }

    /**
     * Unlike UserTitleCollect's constructor, this one takes the id explicitly, so the caller
     * chooses it, for instance from minUserTitleWrongId.
     */
    public UserTitleWrong(int id, int skuCode, String subjectName, int subjectCode, int paperId, int userId, int titleId, int titleType, long wrongTime, String answer, int wrongCount) {
        this.id = id;
        this.skuCode = skuCode;
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.paperId = paperId;
        this.userId = userId;
        this.titleId = titleId;
        this.titleType = titleType;
        this.wrongTime = wrongTime;
        this.answer = answer;
        this.wrongCount = wrongCount;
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

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public long getWrongTime() {
        return wrongTime;
    }

    public void setWrongTime(long wrongTime) {
        this.wrongTime = wrongTime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
