/*
 * Gives each layout, view id, drawable, string and color resource of the question bank a second
 * name under QbankResource, grouped by resource kind. Each constant only copies the value of the R
 * field with the same name. Screens and adapters read ids through these classes, so a resource
 * renamed in R must be renamed here as well, or this class stops compiling. Adding a resource that
 * a screen reads through this class means adding a matching line in the right group.
 */
package com.evdanix.qbankbase;

/** The question bank's resource ids, under the names its screens use. */
public final class QbankResource {

    /**
     * Layout ids handed to adapters and screens. The row adapters pass one of the item layouts
     * below to their BaseQuickAdapter super constructor.
     */
    public static final class Layout {
        public static final int qbank_activity_answer_report = R.layout.qbank_activity_answer_report;
        public static final int activity_examination_site_practice = R.layout.activity_examination_site_practice;
        public static final int activity_qbank_list_frame = R.layout.activity_qbank_list_frame;
        public static final int fragment_slide_material_answer = R.layout.fragment_slide_material_answer;
        public static final int item_slide_material_answer_header = R.layout.item_slide_material_answer_header;
        public static final int item_slide_material_answer_item = R.layout.item_slide_material_answer_item;
        /**
         * The chapter-test screen's two levels each have their own screen layout and their own row
         * layout, listed just below.
         */
        public static final int qbank_activity_chapter_test = R.layout.qbank_activity_chapter_test;
        public static final int qbank_activity_chapter_test_lev2 = R.layout.qbank_activity_chapter_test_lev2;
        /**
         * The layout a list shows when it has no rows.
         */
        public static final int qbank_list_empty_view = R.layout.qbank_list_empty_view;
        /**
         * The one-line row used by ChapterTestAdapter and QbankExamPointAdapter;
         * QbankChoiceAdapter inflates the same layout straight from R.
         */
        public static final int qbank_item_chapter_test = R.layout.qbank_item_chapter_test;
        /**
         * The grid cell used by ChapterTestLev2Adapter and QbankRealQuestionsAdapter.
         */
        public static final int qbank_item_chapter_test_lev2 = R.layout.qbank_item_chapter_test_lev2;
        public static final int activity_qbank_mock_rank = R.layout.activity_qbank_mock_rank;
        public static final int qbank_share_mock_rank = R.layout.qbank_share_mock_rank;
        public static final int activity_qbank_recite_collect = R.layout.activity_qbank_recite_collect;
        public static final int activity_qbank_recite_page = R.layout.activity_qbank_recite_page;
        public static final int fragment_qbank_recite_answer = R.layout.fragment_qbank_recite_answer;
        /**
         * The two-text row used by CollectListAdapter, ReciteAdapter, ReciteCollectAdapter and the
         * report adapters, which fill its name and number views.
         */
        public static final int qbank_item_recite = R.layout.qbank_item_recite;
        public static final int fragment_qbank_title_type = R.layout.fragment_qbank_title_type;
        public static final int activity_qbank_start_exam = R.layout.activity_qbank_start_exam;
        public static final int activity_qbank_select_exam_mode_activity = R.layout.activity_qbank_select_exam_mode_activity;
    }

    /**
     * View ids that screens look up in the layouts above. An id only resolves in a layout that
     * declares it, so each belongs with the layout it is read from.
     */
    public static final class Id {
        public static final int report_listview = R.id.report_listview;
        public static final int renonetreport = R.id.renonetreport;
        public static final int qbank_report_back = R.id.qbank_report_back;
        public static final int report_title = R.id.report_title;
        public static final int share_report = R.id.share_report;
        /**
         * The three ids from here on are kept under the names the layouts give them.
         */
        public static final int lianxiAgainLine = R.id.lianxiAgainLine;
        public static final int toCheck = R.id.toCheck;
        public static final int lianxiAgain = R.id.lianxiAgain;
        public static final int bottombtn = R.id.bottombtn;
        public static final int rc_examination_sit = R.id.rc_examination_sit;
        public static final int rl_choic_year = R.id.rl_choic_year;
        public static final int tv_choice_year = R.id.tv_choice_year;
        public static final int v_shade = R.id.v_shade;
        public static final int list_frame_content = R.id.list_frame_content;
        /**
         * The ids from here to the one before ll_self_appraisal are the views of the
         * material-answer layouts listed above.
         */
        public static final int qbank_slide_material_elv = R.id.qbank_slide_material_elv;
        public static final int qbank_material_answer_header_tv = R.id.qbank_material_answer_header_tv;
        public static final int qbank_material_answer_plus_iv = R.id.qbank_material_answer_plus_iv;
        public static final int qbank_material_answer_exp_iv = R.id.qbank_material_answer_exp_iv;
        public static final int qbank_material_answer_title_body_tdv = R.id.qbank_material_answer_title_body_tdv;
        public static final int qbank_material_answer_select_qsl = R.id.qbank_material_answer_select_qsl;
        public static final int qbank_material_answer_jianda_jdv = R.id.qbank_material_answer_jianda_jdv;
        public static final int qbank_material_answer_jianda_top_line_v = R.id.qbank_material_answer_jianda_top_line_v;
        public static final int qbank_material_answer_fenlu_qfrv = R.id.qbank_material_answer_fenlu_qfrv;
        public static final int qbank_material_answer_fenlu_noedit_qfrv = R.id.qbank_material_answer_fenlu_noedit_qfrv;
        public static final int ll_self_appraisal = R.id.ll_self_appraisal;
        public static final int tv_grasp = R.id.tv_grasp;
        public static final int tv_unconversant = R.id.tv_unconversant;
        public static final int tv_grade = R.id.tv_grade;
        public static final int ll_jianda_ep = R.id.ll_jianda_ep;
        public static final int bar_title = R.id.bar_title;
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int qbank_rc_chapter_test = R.id.qbank_rc_chapter_test;
        public static final int qbank_rc_chapter_test_lev2 = R.id.qbank_rc_chapter_test_lev2;
        /**
         * The title view in every row layout above; each adapter in this package writes its main
         * text into it.
         */
        public static final int qbank_item_name_tv = R.id.qbank_item_name_tv;
        public static final int fl_share_view_content = R.id.fl_share_view_content;
        public static final int rl_share = R.id.rl_share;
        public static final int rl_content = R.id.rl_content;
        public static final int qbank_share_title_tv = R.id.qbank_share_title_tv;
        public static final int qbank_share_list_ll = R.id.qbank_share_list_ll;
        public static final int rc_recitec_collect_list = R.id.rc_recitec_collect_list;
        public static final int rl_recite_title = R.id.rl_recite_title;
        public static final int iv_finish = R.id.iv_finish;
        public static final int tv_part = R.id.tv_part;
        public static final int iv_collect = R.id.iv_collect;
        public static final int rl_explain = R.id.rl_explain;
        public static final int vp_recite = R.id.vp_recite;
        public static final int qbank_answer_title_body_tdv = R.id.qbank_answer_title_body_tdv;
        public static final int tv_recite_btn_text = R.id.tv_recite_btn_text;
        public static final int tv_rember_btn = R.id.tv_rember_btn;
        public static final int rv_btn_describe = R.id.rv_btn_describe;
        /**
         * The second text view of qbank_item_recite, which holds a count, a question type or a
         * report figure.
         */
        public static final int qbank_item_num_tv = R.id.qbank_item_num_tv;
        public static final int qbank_tv_title_name = R.id.qbank_tv_title_name;
        public static final int qbank_tv_title_rules = R.id.qbank_tv_title_rules;
        /**
         * The ids from here to qbank_tv_start_exam are views of the start-exam screen.
         */
        public static final int qbank_tv_paper_name = R.id.qbank_tv_paper_name;
        public static final int qbank_title_iv_close = R.id.qbank_title_iv_close;
        public static final int qbank_tv_start_exam = R.id.qbank_tv_start_exam;
        public static final int qbank_answer_iv_no_network = R.id.qbank_answer_iv_no_network;
        public static final int qbank_select_exam_mode_browse_tv = R.id.qbank_select_exam_mode_browse_tv;
        public static final int qbank_select_exam_mode_exam_tv = R.id.qbank_select_exam_mode_exam_tv;
    }

    /**
     * Drawable ids. Several come in pairs for the two states of one control, such as collected or
     * not and remembered or not.
     */
    public static final class Drawable2 {
        public static final int qbank_bg_filter = R.drawable.qbank_bg_filter;
        public static final int qbank_material_list_close = R.drawable.qbank_material_list_close;
        public static final int qbank_material_list_open = R.drawable.qbank_material_list_open;
        public static final int qbank_title_more = R.drawable.qbank_title_more;
        public static final int qbank_self_appraisal_weixuan_btn_bg = R.drawable.qbank_self_appraisal_weixuan_btn_bg;
        public static final int qbank_self_appraisal_xuan_btn_bg = R.drawable.qbank_self_appraisal_xuan_btn_bg;
        public static final int qbank_jianda_edit_answer_daynight = R.drawable.qbank_jianda_edit_answer_daynight;
        public static final int qbank_answer_more_not_collect = R.drawable.qbank_answer_more_not_collect;
        public static final int qbank_answer_more_collect_daynight = R.drawable.qbank_answer_more_collect_daynight;
        public static final int qbank_shape_recite_rember_btn_gray_bg = R.drawable.qbank_shape_recite_rember_btn_gray_bg;
        public static final int qbank_shape_recite_rember_btn_bg = R.drawable.qbank_shape_recite_rember_btn_bg;
        public static final int qbank_recite_btn_daynight = R.drawable.qbank_recite_btn_daynight;
        public static final int qbank_recite_btn_gray_daynight = R.drawable.qbank_recite_btn_gray_daynight;
    }

    /**
     * String resource ids; the text shown is whatever the resource files hold for these names.
     */
    public static final class Strings {
        public static final int qbank_correctwrong171 = R.string.qbank_correctwrong171;
        public static final int qbank_correctwrong172 = R.string.qbank_correctwrong172;
        public static final int qbank_recite_cancel_rember = R.string.qbank_recite_cancel_rember;
        public static final int qbank_recite_rember = R.string.qbank_recite_rember;
        public static final int qbank_recite_memorization = R.string.qbank_recite_memorization;
        public static final int qbank_recite_check = R.string.qbank_recite_check;
        public static final int qbank_no_permission = R.string.qbank_no_permission;
    }

    /**
     * Color resource ids. Inside this class the nested name Color refers to this group and not to
     * the platform's Color class.
     */
    public static final class Color {
        public static final int qbank_daynight_group2 = R.color.qbank_daynight_group2;
        public static final int qbank_daynight_group1 = R.color.qbank_daynight_group1;
        public static final int qbank_daynight_group8 = R.color.qbank_daynight_group8;
        public static final int qbank_daynight_group14 = R.color.qbank_daynight_group14;
        public static final int qbank_daynight_group7 = R.color.qbank_daynight_group7;
        public static final int qbank_daynight_group10 = R.color.qbank_daynight_group10;
    }
}
