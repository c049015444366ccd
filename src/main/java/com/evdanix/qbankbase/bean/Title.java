package com.evdanix.qbankbase.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One question; its options and answers. titleId -9 is a group header page (titleGroupName and
 * titleGroupRules). titleTemplate: 1 single choice, 2 multiple choice, 3 judgement, 4 composite
 * (dataTitles), 7 fill-in, 8 subjective (self-scored), 10 indefinite choice. titleState: -1 none,
 * 0 not mastered, 1 mastered, 5 scored; userScore below 0: not scored.
 */
public class Title {

    private int titleId;
    private int titleTemplate;
    private String titleTypeName;
    private String titleDes;
    private String titleAnalyze;
    private double titleScore;
    private double userScore = -1;
    private int titleState = -1;
    private ArrayList<Option> options;
    private List<Answer> rightAnswers;
    private List<Answer> userAnswers;
    private List<FenluGroup> userFenluAnswers;
    private List<Title> dataTitles;
    private List<Point> points;
    private String titleAudioDes;
    private String titleAudioAnalyze;
    private String titleVideoAnalyze;
    private String titleGroupName;
    private String titleGroupRules;
    private int paperType;
    private String belongPaperId;
    private int soldOutTag;
    private boolean remove;
    /** Audio progress, 0-1000, and its length in seconds; kept on the device only. */
    private int currentProgress;
    private int totalTime;

    public Title() {
    }

    /** A group header page. */
    public Title(String titleGroupName, String titleGroupRules) {
        this.titleId = -9;
        this.titleGroupName = titleGroupName;
        this.titleGroupRules = titleGroupRules;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getTitleTemplate() {
        return titleTemplate;
    }

    public String getTitleTypeName() {
        return titleTypeName;
    }

    public String getTitleDes() {
        return titleDes;
    }

    public String getTitleAnalyze() {
        return titleAnalyze;
    }

    public double getTitleScore() {
        return titleScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getTitleState() {
        return titleState;
    }

    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    public ArrayList<Option> getOptions() {
        return options == null ? new ArrayList<Option>() : options;
    }

    public List<Answer> getRightAnswers() {
        return rightAnswers == null ? new ArrayList<Answer>() : rightAnswers;
    }

    public List<Answer> getUserAnswers() {
        return userAnswers == null ? new ArrayList<Answer>() : userAnswers;
    }

    /** The user's answers; a submitted paper (state 100) keeps those it was graded with. */
    public void setUserAnswers(List<Answer> userAnswers, int paperState) {
        if (paperState != 100) {
            this.userAnswers = userAnswers;
        }
    }

    public List<FenluGroup> getUserFenluAnswers() {
        return userFenluAnswers;
    }

    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers, int paperState) {
        if (paperState != 100) {
            this.userFenluAnswers = userFenluAnswers;
        }
    }

    public List<Title> getDataTitles() {
        return dataTitles;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getTitleAudioDes() {
        return titleAudioDes;
    }

    public String getTitleAudioAnalyze() {
        return titleAudioAnalyze;
    }

    public String getTitleVideoAnalyze() {
        return titleVideoAnalyze;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getBelongPaperId() {
        return belongPaperId;
    }

    public int getSoldOutTag() {
        return soldOutTag;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /** An option of a choice question. */
    public static class Option {

        private String optionDes;

        public String getOptionDes() {
            return optionDes;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }
    }

    /** One answer: the letter of an option ("A", "B"...) or a written answer. */
    public static class Answer {

        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /** A knowledge point the question tests. */
    public static class Point {

        private int pointId;
        private String pointName;

        public int getPointId() {
            return pointId;
        }

        public String getPointName() {
            return pointName;
        }
    }

    /** One journal entry (分录) of an accounting answer: its lines of account and amount. */
    public static class FenluGroup {

        private List<Answer> lines;

        public List<Answer> getLines() {
            return lines;
        }

        public void setLines(List<Answer> lines) {
            this.lines = lines;
        }
    }
}
