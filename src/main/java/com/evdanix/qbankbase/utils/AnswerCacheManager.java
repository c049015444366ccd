package com.evdanix.qbankbase.utils;

import android.content.Context;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.util.QbankAppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paper being answered, shared by the answer screen, its pages, the side panel, the card and
 * the reports: its questions in page order (a header page before each group when there are
 * several), the user's answers on them, and for the paged wrong and collected lists (sources 6
 * and 7) the request of the last page and the page the user left. saveCache keeps the paper on the
 * device (preferences "qbank-answer-cache"), so an attempt the server could not save resumes.
 */
public class AnswerCacheManager {

    private static final AnswerCacheManager instance = new AnswerCacheManager();

    private Paper<TitleGroup> paper;
    private final List<Title> titles = new ArrayList<>();
    private HashMap<String, Object> loadMoreParams;
    private final Map<Integer, HashMap<String, Object>> removedTitles = new HashMap<>();
    private Map classInfo;
    public int scrollPosition;

    public static AnswerCacheManager getInstance() {
        return instance;
    }

    /** Holds the paper (or, with more, adds its questions after those held) and its page list. */
    public void setPaper(Paper<TitleGroup> paper, boolean more) {
        if (!more) {
            titles.clear();
        }
        this.paper = paper;
        if (paper.getTitleGroups() == null) {
            return;
        }
        for (TitleGroup group : paper.getTitleGroups()) {
            if (paper.getTitleGroups().size() > 1) {
                titles.add(new Title(group.getTitleGroupName(), group.getTitleGroupRules()));
            }
            if (group.getTitles() != null) {
                titles.addAll(group.getTitles());
            }
        }
    }

    public Paper<TitleGroup> getPaper() {
        return paper;
    }

    public List<Title> getTitles() {
        return titles;
    }

    public Title getTitle(int position) {
        return position >= 0 && position < titles.size() ? titles.get(position) : null;
    }

    /** The questions (a composite's sub-questions each) in order, header pages left out. */
    public List<Title> getQuestions() {
        List<Title> list = new ArrayList<>();
        for (Title t : titles) {
            if (t.getTitleId() == -9) {
                continue;
            }
            if (t.getTitleTemplate() == 4 && t.getDataTitles() != null && t.getDataTitles().size() > 0) {
                list.addAll(t.getDataTitles());
            } else {
                list.add(t);
            }
        }
        return list;
    }

    /** The question's number in the paper, from 1; -1 when it is not in it. */
    public int getTitleNumber(int titleId) {
        List<Title> list = getQuestions();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitleId() == titleId) {
                return i + 1;
            }
        }
        return -1;
    }

    /** The page showing the question (or the composite holding it); 0 when it is not held. */
    public int getPositionByTitleId(int titleId) {
        for (int i = 0; i < titles.size(); i++) {
            Title t = titles.get(i);
            if (t.getTitleId() == titleId && titleId != -9) {
                return i;
            }
            if (t.getDataTitles() != null) {
                for (Title sub : t.getDataTitles()) {
                    if (sub.getTitleId() == titleId) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /** The questions with an answer, journal entries or a score given. */
    public List<Title> getAnsweredTitles() {
        List<Title> list = new ArrayList<>();
        for (Title t : getQuestions()) {
            if (isAnswered(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Answered: an answer given, journal entries, or a self-score (titleState 5; a graded paper holds a score for every question). */
    public static boolean isAnswered(Title t) {
        for (Title.Answer a : t.getUserAnswers()) {
            if (a.getAnswer() != null && a.getAnswer().trim().length() > 0) {
                return true;
            }
        }
        return t.getTitleState() == 5 || t.getUserFenluAnswers() != null && !t.getUserFenluAnswers().isEmpty();
    }

    public List<Title.Answer> getUserAnswer(int titleId) {
        for (Title t : getQuestions()) {
            if (t.getTitleId() == titleId) {
                return t.getUserAnswers();
            }
        }
        return null;
    }

    public HashMap<String, Object> getLoadMoreParams() {
        return loadMoreParams;
    }

    public void setLoadMoreParams(HashMap<String, Object> loadMoreParams) {
        this.loadMoreParams = loadMoreParams;
    }

    /** Records a question the user took out of the wrong set (the request that removes it). */
    public void addRemovedTitle(int titleId, HashMap<String, Object> params) {
        removedTitles.put(titleId, params);
    }

    public Map<Integer, HashMap<String, Object>> getRemovedTitles() {
        return removedTitles;
    }

    public Map getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(Map classInfo) {
        this.classInfo = classInfo;
    }

    public void savePosition(int position) {
        scrollPosition = position;
    }

    private static android.content.SharedPreferences prefs() {
        return QbankAppContext.getContext().getSharedPreferences("qbank-answer-cache", Context.MODE_PRIVATE);
    }

    /** Keeps the paper held, with the answers given, on the device. */
    public void saveCache() {
        if (paper != null && paper.getPaperState() != 100) {
            prefs().edit().putString("paper:" + paper.getPaperId(), new Gson().toJson(paper)).apply();
        }
    }

    /** The paper kept on the device for the id, or null. */
    public Paper<TitleGroup> getCache(String paperId) {
        String json = prefs().getString("paper:" + paperId, null);
        return json == null ? null : new Gson().<Paper<TitleGroup>>fromJson(json, new TypeToken<Paper<TitleGroup>>() {
        }.getType());
    }

    /** Drops the paper kept on the device for the id (once the server holds it). */
    public void clearCache(String paperId) {
        prefs().edit().remove("paper:" + paperId).apply();
    }

    /** Forgets the paper held and its lists. */
    public void clear() {
        paper = null;
        titles.clear();
        loadMoreParams = null;
        removedTitles.clear();
        scrollPosition = 0;
    }

    /** The wrong-answer list sent the questions taken out: forgets them. */
    public void clearErrors() {
        removedTitles.clear();
    }

    /** The collection changed: forgets the pages held. */
    public void clearCache() {
        clear();
    }

    /** A list of questions closed: forgets what it held. */
    public void release() {
        clear();
    }

    /** Before a new exam's cover: forgets the last exam held. */
    public void clearLastExam() {
        clear();
    }
}
