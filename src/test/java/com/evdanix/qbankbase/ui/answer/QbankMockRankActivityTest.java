/*
 * Drives the mock-exam rank page in Robolectric. A JSON rank list of a chosen length is pushed
 * through the page's JavaScript bridge, and the share button's visibility is checked against that
 * length. A click on the button is then followed to the share chooser, whose stream uri must name
 * a PNG that has content.
 */
package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdanix.qbankbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QbankMockRankActivityTest {

    /**
     * Builds the bridge payload {"bs":[...]} with n entries, where entry i has rank i and score
     * 100 - i. For example, ranks(3) gives scores 99, 98 and 97, and ranks(0) gives an empty
     * array.
     */
    private static String ranks(int n) {
        StringBuilder b = new StringBuilder("{\"bs\":[");
        for (int i = 1; i <= n; i++) {
            // The comma goes only before entries after the first, so the array stays valid JSON
            // for any n.
            b.append(i > 1 ? "," : "").append("{\"rank\":").append(i).append(",\"name\":\"学员").append(i).append("\",\"score\":").append(100 - i).append('}');
        }
        return b.append("]}").toString();
    }

    /** The rank page's top ten can be shared as a picture; a shorter list hides the share button. */
    @Test
    public void theRankListIsSharedAsAPicture() throws Exception {
        QbankAnswerReportActivityTest.forgetFileProviderRoots();
        Intent start = new Intent().putExtra(QbankMockRankActivity.KEY_WEB_URL, "http://api.qbankbase.example/mock/rank")
                .putExtra(QbankMockRankActivity.KEY_CLASSIFY_ID, "7");
        QbankMockRankActivity rank = Robolectric.buildActivity(QbankMockRankActivity.class, start).setup().get();
        View share = rank.findViewById(R.id.rl_share);
        // The bridge is an inner class, so it is created against this activity instance, the one
        // whose share view is checked.
        QbankMockRankActivity.MockRankJsBridge page = rank.new MockRankJsBridge(rank);
        // Nine entries keep the button hidden and ten show it, which fixes the threshold at
        // exactly ten.
        page.setMockListShareData(ranks(9));
        assertEquals(View.GONE, share.getVisibility());
        page.setMockListShareData(ranks(10));
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The click starts a chooser. The send intent sits in its EXTRA_INTENT extra, and the
        // picture is carried as that intent's EXTRA_STREAM uri.
        Intent chooser = shadowOf(rank).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("share_rank_list_img.png", png.getLastPathSegment());
        // Reading one byte through the content resolver proves the uri opens to a file with
        // content, not just a name.
        assertTrue(rank.getContentResolver().openInputStream(png).read() != -1);
    }
}
