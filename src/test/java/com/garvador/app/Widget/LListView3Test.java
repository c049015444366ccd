/*
 * Taps rows of the demo screen's list through its item-click path, then checks what the select
 * listener reports and what the list's getters return, in single and in multiple mode.
 */
package com.garvador.app.Widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LListView3Test {

    /**
     * Holds the last position passed to onSingleItemSelect, and stays -1 until the first call.
     */
    private final int[] single = {-1};
    private final ArrayList<Integer> multi = new ArrayList<>();

    private LListView3 demoList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LListView3 list = (LListView3) activity.findViewById(R.id.lListView1);
        list.setOnListItemSelectListener(new LListView3.OnListItemSelectListener() {
            @Override
            public void onSingleItemSelect(int position) {
                single[0] = position;
            }

            @Override
            public void onMultItemSelect(ArrayList<Integer> positions) {
                // The list is cleared before copying, so it holds the latest reported set rather
                // than piling up earlier ones.
                multi.clear();
                multi.addAll(positions);
            }
        });
        return list;
    }

    private static void tap(LListView3 list, int position) {
        // The row view comes from the adapter with no recycled view, and the position doubles as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void singleModeSelectsTheTappedRow() {
        LListView3 list = demoList();
        tap(list, 2);
        // After two taps in single mode, only the later one, 5, stays selected.
        tap(list, 5);
        assertEquals(5, single[0]);
        assertEquals(5, list.getSelect());
    }

    @Test
    public void multiModeTogglesRowsAndReportsThemSorted() {
        LListView3 list = demoList();
        list.setSelectMode(LListView3.SelectMode.MODE_MULT);
        tap(list, 4);
        tap(list, 1);
        tap(list, 6);
        // Tapping 4 again removes it, so of the taps 4, 1, 6, 4 only 1 and 6 remain.
        tap(list, 4);
        assertEquals(Arrays.asList(1, 6), multi);
        assertEquals(Arrays.asList(1, 6), list.getMultSelect());
    }
}
