/*
 * Re-exports view ids from the app's R class so the question bank's listeners can compare
 * View.getId() against them. AnswerClickListener and AnswerReportClickListener branch on these
 * values in if-else order.
 */
package com.evdanix.qbank.question_bank;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/** The question bank's id resources. */
public class ReportIdRes {

    /**
     * AnswerClickListener routes this id to the activity's onBackPressed.
     */
    public static final int qbank_answer_bar_back = R.id.qbank_answer_bar_back;
    public static final int qbank_answer_callect_im = R.id.qbank_answer_callect_im;
    public static final int qbank_answer_up_im = R.id.qbank_answer_up_im;
    public static final int qbank_answer_card_im = R.id.qbank_answer_card_im;
    public static final int qbank_answer_next_im = R.id.qbank_answer_next_im;
    public static final int qbank_answer_card_close_layout = R.id.qbank_answer_card_close_layout;
    /**
     * In AnswerReportClickListener this id closes the report screen; any other id clicked there
     * turns the analysis on.
     */
    public static final int finish = R.id.finish;
    public static final int qbank_answer_bar_title = R.id.qbank_answer_bar_title;
    public static final int qbank_answer_right_bar = R.id.qbank_answer_right_bar;
    public static final int qbank_answer_card_submit_iv = R.id.qbank_answer_card_submit_iv;
    public static final int pop_title_tv = R.id.pop_title_tv;
    public static final int pop_title_tv_below = R.id.pop_title_tv_below;
    /**
     * Confirming closes the submit pop and then calls panFenAndUpdateDB; pop_concel_tv only closes
     * the pop.
     */
    public static final int pop_confirm_tv = R.id.pop_confirm_tv;
    public static final int pop_concel_tv = R.id.pop_concel_tv;
    public static final int banfenbi = R.id.banfenbi;
    public static final int tishiyu = R.id.tishiyu;
    /**
     * Only this id limits the report's analysis to wrong titles; every other non-finish id shows
     * all titles.
     */
    public static final int wrong_jx = R.id.wrong_jx;
    public static final int all_jx = R.id.all_jx;
    public static final int qbank_answer_vp = R.id.qbank_answer_vp;
    public static final int qbank_answer_up_layout = R.id.qbank_answer_up_layout;
    public static final int qbank_answer_callect_layout = R.id.qbank_answer_callect_layout;
    public static final int qbank_answer_card_layout = R.id.qbank_answer_card_layout;
    public static final int qbank_answer_next_layout = R.id.qbank_answer_next_layout;
    public static final int percentage = R.id.percentage;
    public static final int qbank_answer_card_single_sele_gv = R.id.qbank_answer_card_single_sele_gv;
    /**
     * This is the ListView whose adapter AnswerReportClickListener casts to AnswerReportAdapter.
     */
    public static final int titles = R.id.titles;
    /**
     * This is the retry button: AnswerClickListener hides the no-data view and calls initOpration
     * again.
     */
    public static final int button1 = R.id.button1;
    public static final int no_net_bar = R.id.no_net_bar;
    public static final int ibtn_question_ask = R.id.ibtn_question_ask;
    public static final int title_bar_bot_line = R.id.title_bar_bot_line;
    public static final int progressBarRef = R.id.progressBarRef;
    public static final int qbank_fragment_title = R.id.qbank_fragment_title;
    public static final int qbank_fragment_items = R.id.qbank_fragment_items;
}
