/*
 * Holds one answer to one title inside an attempt, linked to its UserPaper by userPaperId and to
 * the title by titleId. For choice titles QBankAnswerFragment stores the chosen option letters in
 * answer, for example "AC". For multi-item titles the letters are empty and each entry goes into a
 * UserPaperAnswerItem.
 */
package com.evdanix.qbank.question_bank.bean;

/** The user's answer to one title of an attempt. */
public class UserPaperAnswer {

    private int id;
    private int userPaperId;
    private int titleId;
    private int titleType;
    private String answer;
    private int isRight;
    /**
     * Boxed, so it stays null until set.
     */
    private Double getScore;

    public UserPaperAnswer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(int userPaperId) {
        this.userPaperId = userPaperId;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public Double getGetScore() {
        return getScore;
    }

    public void setGetScore(Double getScore) {
        this.getScore = getScore;
    }
}
