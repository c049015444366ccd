/*
 * Opens the select-layout demo screen and checks its option group as a single choice: five
 * lettered options, and each click selects its own child while clearing the one picked before.
 */
package com.evdanix.qbankbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.QbankSelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QbankSelectsActivityTest {

    /** The five fixed options show lettered; as a single choice a pick replaces the one before. */
    @Test
    public void oneOptionIsPickedAtATime() {
        QbankSelectsActivity a = Robolectric.buildActivity(QbankSelectsActivity.class).setup().get();
        QbankSelectLayout options = (QbankSelectLayout) a.findViewById(R.id.qbank_selectlayout);
        assertEquals(5, options.getChildCount());
        // Child index 2 is the third option, so its text carries the letter C.
        assertEquals("C. 成吉思汗", ((TextView) options.getChildAt(2)).getText().toString());
        options.getChildAt(2).performClick();
        assertTrue(options.getChildAt(2).isSelected());
        // Picking A must clear C, leaving exactly one selected child.
        options.getChildAt(0).performClick();
        assertTrue(options.getChildAt(0).isSelected());
        assertFalse(options.getChildAt(2).isSelected());
    }
}
