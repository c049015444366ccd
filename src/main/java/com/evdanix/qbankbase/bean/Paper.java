package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A paper as the question-bank server gives it: its groups of questions, and the user's attempt
 * (paperState 0 new, 2 saved, 100 submitted and graded; usedTime in seconds, time allowed in
 * minutes). A graded paper also holds its score and how many questions were answered right.
 */
public class Paper<T> {

    private String paperId;
    private String paperName;
    private int paperType;
    private int titleSum;
    private long time;
    private long usedTime;
    private int paperState;
    private String userPaperId;
    private double totalScore;
    private double userScore;
    private int rightNumber;
    private List<T> titleGroups;

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public long getTime() {
        return time;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public List<T> getTitleGroups() {
        return titleGroups;
    }
}
