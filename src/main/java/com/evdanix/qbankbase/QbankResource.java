package com.evdanix.qbankbase;

/** The question bank's resource ids, under the names its screens use. */
public final class QbankResource {

    public static final class Layout {
        public static final int qbank_activity_chapter_test = R.layout.qbank_activity_chapter_test;
        public static final int qbank_activity_chapter_test_lev2 = R.layout.qbank_activity_chapter_test_lev2;
        public static final int qbank_list_empty_view = R.layout.qbank_list_empty_view;
        public static final int qbank_item_chapter_test = R.layout.qbank_item_chapter_test;
        public static final int qbank_item_chapter_test_lev2 = R.layout.qbank_item_chapter_test_lev2;
        public static final int activity_qbank_mock_rank = R.layout.activity_qbank_mock_rank;
        public static final int qbank_share_mock_rank = R.layout.qbank_share_mock_rank;
    }

    public static final class Id {
        public static final int bar_title = R.id.bar_title;
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int qbank_rc_chapter_test = R.id.qbank_rc_chapter_test;
        public static final int qbank_rc_chapter_test_lev2 = R.id.qbank_rc_chapter_test_lev2;
        public static final int qbank_item_name_tv = R.id.qbank_item_name_tv;
        public static final int fl_share_view_content = R.id.fl_share_view_content;
        public static final int rl_share = R.id.rl_share;
        public static final int rl_content = R.id.rl_content;
        public static final int qbank_share_title_tv = R.id.qbank_share_title_tv;
        public static final int qbank_share_list_ll = R.id.qbank_share_list_ll;
    }
}
