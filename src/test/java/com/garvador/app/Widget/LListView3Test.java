package com.garvador.app.Widget;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LListView3Test {

    @Test
    public void singleModeSelectsTheTappedRow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LListView3 list = (LListView3) activity.findViewById(R.id.lListView1);
        final int[] picked = {-1};
        list.setOnListItemSelectListener(new LListView3.OnListItemSelectListener() {
            @Override
            public void onSingleItemSelect(int position) {
                picked[0] = position;
            }

            @Override
            public void onMultItemSelect(java.util.ArrayList<Integer> positions) {
            }
        });
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, picked[0]);
        assertEquals(2, list.getSelect());
    }
}
