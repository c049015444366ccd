/*
 * Exercises ListViewer under Robolectric. It sets a title and adds two rows, reads the row views
 * back by id, taps the second row's button and records what both listeners report, then checks
 * that deleteAllDatas empties the row container.
 */
package com.example.listviewer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListViewerTest {

    @Test
    public void titledListShowsItsRowsAndReportsTheTappedOne() {
        ListViewer viewer = new ListViewer(RuntimeEnvironment.getApplication());
        // Both listeners append to one list in the order they fire, so the single string compared
        // at the end checks the order of the calls as well as their values.
        final List<String> events = new ArrayList<>();
        viewer.setOnClickInfoListener(new ListViewer.OnClickInfoListener() {
            @Override
            public void onClickInfo(int index) {
                events.add("info " + index);
            }
        });
        viewer.setTiikuSelectListener(new ListViewer.OnTiikuSelectListener() {
            @Override
            public void onTiikuSelect(int category, int index) {
                events.add("select " + category + " " + index);
            }
        });
        viewer.setTitle("Today");
        // The sub-info is markup, and the row shows only its text: "<b>12</b> done" is read back
        // as "12 done".
        viewer.addData("Chapter 1", "<b>12</b> done", 7);
        // A null sub-info leaves that row's sub-info view INVISIBLE, as the assertion on the
        // second row checks.
        viewer.addData("Chapter 2", null, 8);
        // The container is looked up once and kept, so the check after deleteAllDatas counts the
        // children of that same view.
        LinearLayout rows = (LinearLayout) viewer.findViewById(R.id.tiiku_list_linearlayout);

        assertEquals("Today", ((Button) viewer.findViewById(R.id.tiiku_list_button_title)).getText().toString());
        assertEquals(2, rows.getChildCount());
        View second = rows.getChildAt(1);
        assertEquals("Chapter 2", ((TextView) second.findViewById(R.id.tiiku_one_textView_name)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tiiku_one_textView_sub_info).getVisibility());
        assertEquals("12 done", ((TextView) rows.getChildAt(0).findViewById(R.id.tiiku_one_textView_sub_info)).getText().toString());

        // One tap on row 1 fires onClickInfo with the position 1, then onTiikuSelect with category
        // -1 and index 8, the third value given to addData rather than the position.
        second.findViewById(R.id.tiiku_one_Button).performClick();
        assertEquals("[info 1, select -1 8]", events.toString());

        viewer.deleteAllDatas();
        assertEquals(0, rows.getChildCount());
    }
}
