/*
 * Builds the vertical tab widget directly with three labels and records every tab-change callback.
 * It then drives the widget by clicking its radio buttons or by calling setTabed, and checks the
 * pairs recorded and the buttons' state.
 */
package com.garvador.app.Widget.Tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvador.app.TabWidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabExVerticalTest {

    /**
     * Each entry is {newTabId, oldTabId} in callback order. The listener is set before setDatas,
     * so any callback that setDatas fires would land here too.
     */
    private final List<int[]> changes = new ArrayList<>();

    private TabExVertical tabs() {
        TabExVertical tabs = new TabExVertical(RuntimeEnvironment.getApplication());
        tabs.setOnTabChangeListener(new TabExVertical.OnTabChangeListener() {
            @Override
            public void onTabChange(int newTabId, int oldTabId) {
                changes.add(new int[] {newTabId, oldTabId});
            }
        });
        tabs.setDatas(new String[] {"Real papers", "Mock papers", "Chapters"});
        return tabs;
    }

    private static RadioButton button(TabExVertical tabs, int index) {
        // The tab buttons are the radio group's children, so the child index is the tab id the
        // callback reports.
        return (RadioButton) ((RadioGroup) tabs.findViewById(R.id.radioGroupExVertical1)).getChildAt(index);
    }

    @Test
    public void tappingATabReportsItsIndexAndThePreviousOne() {
        TabExVertical tabs = tabs();
        button(tabs, 2).performClick();
        button(tabs, 1).performClick();
        assertEquals(2, changes.size());
        // Starting on tab 0, clicking 2 reports (2, 0), and then clicking 1 reports (1, 2).
        assertEquals(2, changes.get(0)[0]);
        assertEquals(0, changes.get(0)[1]);
        assertEquals(1, changes.get(1)[0]);
        assertEquals(2, changes.get(1)[1]);
    }

    @Test
    public void setDatasShowsOneTabPerLabelSilentlyAndSetTabedRefusesAMissingTab() {
        TabExVertical tabs = tabs();
        assertEquals("Mock papers", button(tabs, 1).getText().toString());
        // A fourth button exists but is hidden, since only three labels were given.
        assertEquals(View.GONE, button(tabs, 3).getVisibility());
        assertTrue(button(tabs, 0).isChecked());
        assertTrue(tabs.setTabed(0));
        // Neither setDatas nor selecting the tab already checked has produced a callback.
        assertTrue(changes.isEmpty());
        assertTrue(tabs.setTabed(2));
        assertTrue(button(tabs, 2).isChecked());
        // Index 6 has no button, so the call reports false.
        assertFalse(tabs.setTabed(6));
    }
}
