/*
 * Holds one entry for one item of a title, linked to its UserPaperAnswer by userPaperAnswerId.
 * UserPaperAnswerItemDao returns these ordered by itemId, and QBankAnswerFragment matches them by
 * position to the title's items, setting itemId and answer. The direction, subjectName and money
 * fields fit the account entries described for TYPE_FIELD_ENTRY.
 */
package com.evdanix.qbank.question_bank.bean;

/** The user's entry for one item of a title (sub-answer or account entry). */
public class UserPaperAnswerItem {

    private int id;
    private int userPaperAnswerId;
    private int itemId;
    private String answer;
    private String direction;
    private String subjectName;
    /**
     * Primitive doubles, so money and getScore read 0 rather than null when never set.
     */
    private double money;
    private double getScore;

    public UserPaperAnswerItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserPaperAnswerId() {
        return userPaperAnswerId;
    }

    public void setUserPaperAnswerId(int userPaperAnswerId) {
        this.userPaperAnswerId = userPaperAnswerId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getGetScore() {
        return getScore;
    }

    public void setGetScore(double getScore) {
        this.getScore = getScore;
    }
}
