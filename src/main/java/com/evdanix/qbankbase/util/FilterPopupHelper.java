/*
 * createPopup lists AnswerReportUtils.getFilterItems in a ListView and reports the type of the
 * tapped row to the listener. QbankPaperTypeUtil names the paper type numbers, and the default
 * filter items use its chapter, keyPoint, pastExam and innerPaper values.
 */
package com.evdanix.qbankbase.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.utils.AnswerReportUtils;

import java.util.List;

/** The wrong-answer and collection lists' filter: a pop-up of the paper types (AnswerReportUtils.getFilterItems). */
public class FilterPopupHelper {

    /** A paper type the lists can be filtered by, with its name; -1 stands for all. */
    public static class FilterItem {
        private final int type;
        private final String name;

        public FilterItem(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        /**
         * ArrayAdapter puts each item's toString into the row's text view, so the name is what the
         * user sees, while the type is what gets reported.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /** The paper types, by name (a paper's type is the source it is practised from). */
    public static class QbankPaperTypeUtil {
        public static int homework() {
            return 3;
        }

        public static int chapter() {
            return 5;
        }

        public static int pastExam() {
            return 4;
        }

        /** The type of exam-point papers. */
        public static int keyPoint() {
            return 2;
        }

        public static int special() {
            return 1;
        }

        public static int brushOne() {
            return 8;
        }

        public static int mockContest() {
            return 9;
        }

        public static int innerPaper() {
            return 11;
        }

        public static int pressPaper() {
            return 16;
        }

        /**
         * These three are aliases: getPaperType gives 2, getRealExamType gives 4 and getInnerType
         * gives 11.
         */
        public static int getPaperType() {
            return keyPoint();
        }

        public static int getRealExamType() {
            return pastExam();
        }

        public static int getInnerType() {
            return innerPaper();
        }

        /** The type a list of one paper's collected questions asks for. */
        public static int getCollectPaperType() {
            return homework();
        }
    }

    public PopupWindow createPopup(Context context, final OnFilterSelectedListener listener) {
        // The list is fetched once and shared with the click listener. Because the ListView has no
        // header rows, a click position is also the list index.
        final List<FilterItem> items = AnswerReportUtils.getFilterItems(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(context.getResources().getColor(R.color.qbank_daynight_group2));
        list.setAdapter(new ArrayAdapter<FilterItem>(context, R.layout.qbank_item_chapter_test, R.id.qbank_item_name_tv, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pop-up stays open after a pick, so dismissing it is left to the listener or
                // the caller.
                listener.onFilterSelected(items.get(position).getType());
            }
        });
        // The width is 140 dp converted to pixels (a density of 2.0 gives 280 px), and the height
        // wraps the rows. Passing true makes the window focusable, so it takes key events such as
        // back.
        PopupWindow pop = new PopupWindow(list, (int) (140 * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background is set together with outside-touchable, so a tap outside the window
        // dismisses it.
        pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qbank_bg_filter));
        pop.setOutsideTouchable(true);
        // The window is returned unshown, and the caller chooses the anchor.
        return pop;
    }
}
