/*
 * Splits one question page between a passive view, which only sets texts, option lists and
 * visibilities, and a presenter, which reads its arguments and decides through these setters what
 * the page shows.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import android.os.Bundle;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/** One question page of the answer screen: what it shows, and what its presenter does. */
public interface QbankAnswerContract {

    interface QbankAnswerView {
        void setTitleTemplate(String titleDes, String qAndDes);

        /**
         * Used for templates 7 and 8: description carries the template, and isUserAnswer says
         * whether the user may still answer.
         */
        void setTianKongTitleDes(String titleDes, List<Title.Option> options, List<Title.Answer> titleAnswers,
                                 List<Title.Answer> userAnswers, int description, boolean isUserAnswer);

        void setTitleDes(String titleDes);

        void setQuestionBtnVisibility(int visibility);

        void setAnalyzeBtnVisibility(int visibility);

        void setAnalyzeVisibility(int visibility);

        void setAnalyzeData(Title title, int showVoice, int showVideo, int showPoint);

        void setSelectUserOptions(List<Title.Answer> titleAnswers);

        /**
         * titleAnswerCount is the number of right answers; isSingle is false for templates 2 and
         * 10.
         */
        void setSelectOptions(List<Title.Option> options, int titleAnswerCount, boolean isSingle);

        void setSelectOptionsClickable(boolean clickable);

        void hideAll();

        void showEvaluatonView4Exam(Title title);

        void showEvaluatonView4Exercise(Title title);

        void setEvaluatonViewVisibility(int visibility);
    }

    interface QbankAnswerPresenterApi {
        void init(Bundle arguments);

        void reload();

        Title getTitle();

        int getPaperMode();

        int getPaperState();

        void onAnalyzeClick();

        /**
         * Answers and the score are written to the question held in the shared cache.
         */
        void updateAnswers(List<Title.Answer> answers);

        void updateScore(double score);

        void updateState(int state);
    }
}
