/*
 * Shows QbankGradeDialog on a bare FragmentActivity, with a 5.0 maximum in its arguments, and
 * drives its fields directly. A score above the maximum gives a toast and no callback. A score in
 * range is cut to one decimal as it is typed, handed to the listener, and dismisses the dialog.
 */
package com.evdanix.qbankbase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QbankGradeDialogTest {

    /** A self-score keeps one decimal, is refused above the title's score, else handed back. */
    @Test
    public void aScoreWithinTheMaximumIsHandedBack() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QbankGradeDialog d = new QbankGradeDialog();
        Bundle args = new Bundle();
        args.putDouble("max_num", 5.0);
        d.setArguments(args);
        final List<String> grades = new ArrayList<String>();
        d.setOnGradeBackListener(grades::add);
        d.show(a.getSupportFragmentManager(), "grade");
        // Idling runs the pending fragment transaction so that the dialog's views exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(最大分为5.0分)", d.tv_max_num.getText().toString());

        d.et_grade.setText("6");
        d.tv_finish.performClick();
        assertEquals("超过最大分值", ShadowToast.getTextOfLatestToast());
        assertTrue(grades.isEmpty());

        d.et_grade.setText("3.45");
        // The field rewrites 3.45 to 3.4 as soon as it is set, dropping the second decimal rather
        // than rounding it up.
        assertEquals("3.4", d.et_grade.getText().toString());
        d.tv_finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.4", grades.get(0));
        assertFalse(d.isAdded());
    }
}
