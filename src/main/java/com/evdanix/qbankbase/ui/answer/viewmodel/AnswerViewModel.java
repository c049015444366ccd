package com.evdanix.qbankbase.ui.answer.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.callback.LoadState;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.util.QbankAppContext;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * A paper's load, save and submit for the answer screen and the exam cover, from the QBANK_*
 * extras that QbankPaperLauncher (or a list or report) puts. paperMode: 1 browse (analysis on
 * demand), 2 practice, 3 exam (the time allowed counts down), 4 and 5 analysis. paperState: 0
 * new, 2 saved, 100 submitted. The server's paper/load answers a paper id with the user's saved
 * attempt of it when there is one (else the paper, new), and a user paper id with that attempt.
 * Submit types: 2 save and leave, 3 submit, 4 submit without the self-scoring.
 */
public class AnswerViewModel extends ViewModel {

    private static final Type PAPER = new TypeToken<Paper<TitleGroup>>() {
    }.getType();

    public int paperSource;
    public int paperMode;
    public int paperState;
    public String primaryKey;
    public boolean isReportAnalysis;
    public boolean isRetake;
    public boolean audioSeekLocked;
    public int classId;
    public int chapterType;
    public int mockType;
    public int targetTitleId;
    public int commitType;
    public long examId;
    public long topicId;
    public long contestId;
    public long examEndTime;
    public long titleTotal;
    public long startSeeTime;
    public String classifyId;
    public Map classInfo;
    public List aiPointIds;
    private boolean requested;

    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> submitState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadMoreState = new MutableLiveData<>();
    private final MutableLiveData<Paper<TitleGroup>> paperData = new MutableLiveData<>();
    private final MutableLiveData<Paper<TitleGroup>> submitResult = new MutableLiveData<>();

    public void initIntentData(Intent intent) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1);
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY");
        isReportAnalysis = intent.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false);
        // The wrong-answer set (6) holds questions of graded attempts: submitted, shown in analysis.
        paperState = isReportAnalysis || paperSource == 6 ? 100 : intent.getIntExtra("QBANK_PAPER_STATE", 0);
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0);
        if (paperMode == 0) {
            paperMode = paperState == 100 ? 4 : !intent.hasExtra("QBANK_IS_BROWSE") ? 2
                    : intent.getBooleanExtra("QBANK_IS_BROWSE", false) ? 1 : 3;
        }
        isRetake = intent.getBooleanExtra("QBANK_IS_RETAKE", false);
        classId = intent.getIntExtra("QBANK_CLASS_ID", 0);
        chapterType = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0);
        mockType = intent.getIntExtra("qbank_mock_type", 0);
        targetTitleId = intent.getIntExtra("QBANK_JUMP_TITLE_ID", 0);
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0);
        topicId = intent.getLongExtra("QBANK_TOPIC_ID", 0);
        // The side panel's teacher chat reads the topic from the settings.
        QbankAppContext.getContext().getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).edit().putLong("QBANK_TOPIC_ID", topicId).apply();
        contestId = intent.getLongExtra("QBANK_CONTEST_ID", 0);
        examEndTime = intent.getLongExtra("QBANK_EXAM_END_TIME", 0);
        titleTotal = intent.getLongExtra("QBANK_PAPER_TITLE_NUM", 0);
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID");
        classInfo = (Map) intent.getSerializableExtra("QBANK_CLASS_INFO");
        aiPointIds = (List) intent.getSerializableExtra("QBANK_AI_POINT_IDS");
        audioSeekLocked = paperMode == 3 && paperState != 100;
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    public MutableLiveData<LoadState> getSubmitState() {
        return submitState;
    }

    public MutableLiveData<LoadState> getLoadMoreState() {
        return loadMoreState;
    }

    public MutableLiveData<Paper<TitleGroup>> getPaperData() {
        return paperData;
    }

    public MutableLiveData<Paper<TitleGroup>> getSubmitResult() {
        return submitResult;
    }

    /**
     * Loads the paper; the paged wrong and collected lists (sources 6, 7) as their list holds them
     * (else from their first page, "d"), and on later calls their next page (the screen moves "d"
     * on first).
     */
    public void loadPaper() {
        if (!requested && (paperSource == 6 || paperSource == 7)) {
            if (AnswerCacheManager.getInstance().getPaper() != null && AnswerCacheManager.getInstance().getLoadMoreParams() != null) {
                // Opened from the wrong or collection list: the questions (pages) the list holds.
                requested = true;
                loaded(AnswerCacheManager.getInstance().getPaper(), true);
                return;
            }
            HashMap<String, Object> first = new HashMap<>();
            first.put("d", 1);
            AnswerCacheManager.getInstance().setLoadMoreParams(first);
        }
        final HashMap<String, Object> more = AnswerCacheManager.getInstance().getLoadMoreParams();
        final boolean isMore = requested && more != null && paperData.getValue() != null;
        requested = true;
        HashMap<String, Object> params = new HashMap<>();
        if (more != null) {
            params.putAll(more);
        }
        params.put("a", QbankUserInfo.getInstance().getSkuCode());
        params.put("b", QbankUserInfo.getInstance().getSubjectCode());
        params.put("c", paperSource);
        params.put("k", primaryKey);
        (isMore ? loadMoreState : loadState).setValue(LoadState.loading());
        SubjectListRequest.<Paper<TitleGroup>>call(SubjectListRequest.query("paper/load", params), null, PAPER)
                .subscribe(new Consumer<Paper<TitleGroup>>() {
                    @Override
                    public void accept(Paper<TitleGroup> paper) {
                        if (isMore) {
                            boolean empty = paper.getTitleGroups() == null || paper.getTitleGroups().isEmpty();
                            if (!empty) {
                                AnswerCacheManager.getInstance().setPaper(paper, true);
                                paperData.setValue(paper);
                            }
                            loadMoreState.setValue(LoadState.error("", empty ? -101 : 200));
                        } else {
                            loaded(paper, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Paper<TitleGroup> kept = AnswerCacheManager.getInstance().getCache(primaryKey);
                        if (isMore) {
                            loadMoreState.setValue(LoadState.error(e.getMessage(), 1001));
                        } else if (kept != null && !isReportAnalysis) {
                            loaded(kept, false);
                        } else {
                            loadState.setValue(LoadState.error(e.getMessage(), 1001));
                        }
                    }
                });
    }

    private void loaded(Paper<TitleGroup> paper, boolean held) {
        if (paper.getPaperState() == 100) {
            paperState = 100;
            if (paperMode != 5) {
                paperMode = 4;
            }
        } else {
            paperState = paper.getPaperState();
        }
        audioSeekLocked = paperMode == 3 && paperState != 100;
        if (!held) {
            AnswerCacheManager.getInstance().setPaper(paper, false);
        }
        if (titleTotal == 0) {
            titleTotal = paper.getTitleSum();
        }
        loadState.setValue(LoadState.success());
        paperData.setValue(paper);
    }

    /** Saves the attempt (state 2) on the server; with notify, hands the saved paper on as a submit result. */
    public void savePaper(int type, final boolean notify) {
        commitType = type;
        if (notify) {
            submitState.setValue(LoadState.loading());
        }
        send("paper/save", notify);
    }

    /** 2: saves and leaves; 3 and 4: submits the paper to be graded. */
    public void submitPaper(int type) {
        if (type == 2) {
            savePaper(type, true);
            return;
        }
        commitType = type;
        submitState.setValue(LoadState.loading());
        send("paper/submit", true);
    }

    private void send(String path, final boolean notify) {
        final Paper<TitleGroup> held = AnswerCacheManager.getInstance().getPaper();
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", QbankUserInfo.getInstance().getSkuCode());
        params.put("b", QbankUserInfo.getInstance().getSubjectCode());
        params.put("c", paperSource);
        SubjectListRequest.<Paper<TitleGroup>>call(SubjectListRequest.query(path, params), new Gson().toJson(AnswerCacheManager.getInstance().getPaper()), PAPER)
                .subscribe(new Consumer<Paper<TitleGroup>>() {
                    @Override
                    public void accept(Paper<TitleGroup> paper) {
                        // The server holds the attempt now: later saves go to it, a submitted one is not kept.
                        held.setUserPaperId(paper.getUserPaperId());
                        held.setPaperState(paper.getPaperState());
                        AnswerCacheManager.getInstance().clearCache(held.getPaperId());
                        if (notify) {
                            submitState.setValue(LoadState.success());
                            submitResult.setValue(paper);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (notify) {
                            // The server answers 409 to an attempt already submitted.
                            submitState.setValue(LoadState.error(e.getMessage(), String.valueOf(e.getMessage()).contains("409") ? 1005 : 1001));
                        }
                    }
                });
    }
}
