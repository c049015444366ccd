/*
 * Drives one question page. init reads the index and the paper's mode and state from the
 * arguments, and reload redraws the whole page from the question that getTitle looks up in
 * AnswerCacheManager on each call. The update methods write the user's input into that held
 * question, where the rest of the answer screen reads it. reload runs again after a state change,
 * after the analysis is asked for, and after new answers once the analysis is shown.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.answer.contract.QbankAnswerContract;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.ScoreFormatter;

import java.util.List;

/**
 * A question page: shows the question held at its index (QBANK_TITLE_INDEX) and writes the user's
 * answers, self-evaluation (titleState) and self-score on it. Choice questions (templates 1, 2, 3,
 * 10) are picked, fill-in (7) and subjective (8) ones written; a subjective question takes its
 * self-score in an exam (mode 3) and a mastered / not-mastered in practice. The analysis shows on a
 * submitted paper and in the analysis modes (4, 5); in browse mode (1) on the user's asking.
 */
public class QbankAnswerPresenter implements QbankAnswerContract.QbankAnswerPresenterApi {

    private final QbankAnswerContract.QbankAnswerView view;
    private int index;
    private int paperMode;
    private int paperState;
    /**
     * Only onAnalyzeClick sets this, and nothing clears it, so the analysis stays open for this
     * page.
     */
    private boolean analyzeAsked;

    public QbankAnswerPresenter(QbankAnswerContract.QbankAnswerView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle arguments) {
        index = arguments.getInt("QBANK_TITLE_INDEX");
        paperMode = arguments.getInt("QBANK_PAPER_MODE");
        paperState = arguments.getInt("QBANK_PAPER_STATE");
        reload();
    }

    /**
     * False on a submitted paper and in analysis modes 4 and 5; it locks the options and opens the
     * analysis.
     */
    private boolean answerable() {
        return paperState != 100 && paperMode != 4 && paperMode != 5;
    }

    @Override
    public void reload() {
        Title title = getTitle();
        // When there is no question at this index, the page is blanked instead of drawn.
        if (title == null) {
            view.hideAll();
            return;
        }
        int template = title.getTitleTemplate();
        view.setTitleTemplate(title.getTitleTypeName(), "（" + ScoreFormatter.format(title.getTitleScore()) + "分）");
        if (template == 7 || template == 8) {
            view.setTianKongTitleDes(title.getTitleDes(), title.getOptions(), title.getRightAnswers(),
                    title.getUserAnswers(), template, answerable());
        } else {
            view.setTitleDes(title.getTitleDes());
            // The view gets the number of right answers as its option count; templates 2 and 10
            // allow more than one pick, and all other templates allow one.
            view.setSelectOptions(title.getOptions(), title.getRightAnswers().size(), template != 2 && template != 10);
            view.setSelectUserOptions(title.getUserAnswers());
            view.setSelectOptionsClickable(answerable());
        }
        if (template == 8) {
            // Exam mode, or a paper that can no longer be answered, gets the scoring view;
            // practice gets the mastered / not-mastered view.
            if (paperMode == 3 || !answerable()) {
                view.showEvaluatonView4Exam(title);
            } else {
                view.showEvaluatonView4Exercise(title);
            }
        } else {
            view.setEvaluatonViewVisibility(View.GONE);
        }
        boolean analyze = !answerable() || analyzeAsked;
        // Example: browse mode 1 on an open paper shows the button and hides the analysis until it
        // is tapped; practice mode 2 shows neither; mode 4 hides the button and shows the
        // analysis.
        view.setAnalyzeBtnVisibility(paperMode == 1 && !analyze ? View.VISIBLE : View.GONE);
        view.setAnalyzeVisibility(analyze ? View.VISIBLE : View.GONE);
        view.setQuestionBtnVisibility(View.GONE);
        if (analyze) {
            view.setAnalyzeData(title, TextUtils.isEmpty(title.getTitleAudioAnalyze()) ? View.GONE : View.VISIBLE,
                    TextUtils.isEmpty(title.getTitleVideoAnalyze()) ? View.GONE : View.VISIBLE,
                    title.getPoints() == null || title.getPoints().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Title getTitle() {
        return AnswerCacheManager.getInstance().getTitle(index);
    }

    @Override
    public int getPaperMode() {
        return paperMode;
    }

    @Override
    public int getPaperState() {
        return paperState;
    }

    @Override
    public void onAnalyzeClick() {
        analyzeAsked = true;
        reload();
    }

    @Override
    public void updateAnswers(List<Title.Answer> answers) {
        // The paper's state is passed along with the answers.
        getTitle().setUserAnswers(answers, paperState);
        if (analyzeAsked) {
            reload();
        }
    }

    @Override
    public void updateScore(double score) {
        getTitle().setUserScore(score);
        // State 5 is set together with the score, and nothing is redrawn.
        getTitle().setTitleState(5);
    }

    @Override
    public void updateState(int state) {
        getTitle().setTitleState(state);
        reload();
    }
}
