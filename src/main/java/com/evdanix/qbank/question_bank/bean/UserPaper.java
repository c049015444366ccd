/*
 * Holds one user's attempt at one paper: which paper and subject it belongs to, its begin and end
 * times, its score totals and its status. UserPaperDao finds an unfinished attempt by paper and
 * user where status is not STATUS_END, and the latest finished one by STATUS_END ordered by
 * endTime. PaperHttpClient.submitUserPaper sends the whole object as JSON together with its
 * answers.
 */
package com.evdanix.qbank.question_bank.bean;

/** The user's attempt at a paper. */
public class UserPaper {

    /**
     * UserPaperAnswer rows point back here through userPaperId.
     * UserPaperDao.selectUserAnswerOrderByMin returns the smallest stored id, capped at 0.
     */
    private int id;
    private int skuCode;
    private String subjectName;
    private int subjectCode;
    private int paperId;
    private int userId;
    private long beginTime;
    private long endTime;
    private int useTime;
    /**
     * The boxed fields (allScore, allTitlesNumber, getScore, getPreScore) stay null after the
     * no-argument constructor, so unboxing them before they are set throws NullPointerException.
     */
    private Double allScore;
    private Integer allTitlesNumber;
    private Double getScore;
    private int rightTitlesNumber;
    /**
     * UserPaperDao compares this with QbankConstants.STATUS_END; any other value counts as not
     * finished.
     */
    private int status;
    private Double getPreScore;

    public UserPaper() {
    }

    /**
     * Takes primitive scores and counts and autoboxes them, so every boxed field is non-null after
     * this constructor.
     */
    public UserPaper(int id, int skuCode, String subjectName, int subjectCode, int paperId, int userId, long beginTime, long endTime, int useTime, double allScore, int allTitlesNumber, double getScore, int rightTitlesNumber, int status, double getPreScore) {
        this.id = id;
        this.skuCode = skuCode;
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.paperId = paperId;
        this.userId = userId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.useTime = useTime;
        this.allScore = allScore;
        this.allTitlesNumber = allTitlesNumber;
        this.getScore = getScore;
        this.rightTitlesNumber = rightTitlesNumber;
        this.status = status;
        this.getPreScore = getPreScore;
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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public Double getAllScore() {
        return allScore;
    }

    public void setAllScore(Double allScore) {
        this.allScore = allScore;
    }

    public Integer getAllTitlesNumber() {
        return allTitlesNumber;
    }

    public void setAllTitlesNumber(Integer allTitlesNumber) {
        this.allTitlesNumber = allTitlesNumber;
    }

    public Double getGetScore() {
        return getScore;
    }

    public void setGetScore(Double getScore) {
        this.getScore = getScore;
    }

    public int getRightTitlesNumber() {
        return rightTitlesNumber;
    }

    public void setRightTitlesNumber(int rightTitlesNumber) {
        this.rightTitlesNumber = rightTitlesNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getGetPreScore() {
        return getPreScore;
    }

    public void setGetPreScore(Double getPreScore) {
        this.getPreScore = getPreScore;
    }
}
