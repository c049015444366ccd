package com.evdanix.qbankbase.launcher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The one way to open a paper of a source: a submitted one (state 100) opens in analysis; one with
 * its mode set opens the answer screen, or for an exam (mode 3) the exam cover; else the user
 * chooses the mode first. The values go on as the QBANK_* extras the screens read.
 */
public class QbankPaperLauncher {

    private final Context context;
    private final Intent extras = new Intent();
    private int mode;
    private int paperState;

    public QbankPaperLauncher(Context context, int paperSource) {
        this.context = context;
        extras.putExtra("QBANK_PAPER_SOURCE", paperSource);
    }

    public QbankPaperLauncher setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public QbankPaperLauncher setPaperState(int paperState) {
        this.paperState = paperState;
        return this;
    }

    public QbankPaperLauncher setPaperNumber(String paperNumber) {
        extras.putExtra("QBANK_PRIMARY_KEY", paperNumber);
        return this;
    }

    public QbankPaperLauncher setUserPaperId(String userPaperId) {
        extras.putExtra("QBANK_PRIMARY_KEY", userPaperId);
        return this;
    }

    public QbankPaperLauncher setPaperName(String paperName) {
        extras.putExtra("QBANK_EXAM_NAME", paperName);
        return this;
    }

    public QbankPaperLauncher setExamId(long examId) {
        extras.putExtra("QBANK_EXAM_ID", examId);
        return this;
    }

    public QbankPaperLauncher setTopicId(long topicId) {
        extras.putExtra("QBANK_TOPIC_ID", topicId);
        return this;
    }

    public QbankPaperLauncher setContestId(long contestId) {
        extras.putExtra("QBANK_CONTEST_ID", contestId);
        return this;
    }

    public QbankPaperLauncher setClassId(int classId) {
        extras.putExtra("QBANK_CLASS_ID", classId);
        return this;
    }

    public QbankPaperLauncher setChapterType(int chapterType) {
        extras.putExtra("QBANK_CHAPTER_TYPE", chapterType);
        return this;
    }

    public QbankPaperLauncher setMockType(int mockType) {
        extras.putExtra("qbank_mock_type", mockType);
        return this;
    }

    public QbankPaperLauncher setClassifyId(String classifyId) {
        extras.putExtra("QBANK_CLASSIFY_ID", classifyId);
        return this;
    }

    public QbankPaperLauncher setClassInfo(HashMap classInfo) {
        extras.putExtra("QBANK_CLASS_INFO", classInfo);
        return this;
    }

    public QbankPaperLauncher setPointIds(ArrayList pointIds) {
        extras.putExtra("QBANK_AI_POINT_IDS", pointIds);
        return this;
    }

    public void launch() {
        String screen;
        if (paperState == 100) {
            screen = "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity";
            extras.putExtra("QBANK_IS_REPORT_ANALYSIS", true);
        } else if (mode == 0) {
            screen = "com.evdanix.qbankbase.ui.qbanklist.QbankSelectExamModeActivity";
        } else {
            screen = mode == 3 ? "com.evdanix.qbankbase.ui.answer.QbankStartExamActivity" : "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity";
            extras.putExtra("QBANK_PAPER_MODE", mode);
        }
        Intent intent = new Intent(extras).setClassName(context, screen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
