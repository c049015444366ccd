/*
 * Holds one title with its paper id, score and right answer. AnswerReportAdapter shows getAnswer
 * as the right answer, and AnswerPagerAdapter builds one page per id.
 */
package com.evdanix.qbank.question_bank.bean;

/** One title (question) of a paper; child titles name their parent. */
public class Titles {

    private int id;
    private int paperId;
    /**
     * parentId and typeCode are Integer, so, unlike the int fields, they stay null until set;
     * unboxing a null one into an int throws.
     */
    private Integer parentId;
    private Integer typeCode;
    /**
     * score is a double and is 0.0 until set.
     */
    private double score;
    private String answer;
    private String title;

    public Titles() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
