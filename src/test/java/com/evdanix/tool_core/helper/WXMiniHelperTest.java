/*
 * Tests of WXMiniHelper.launchMiniProgram on a bare FragmentActivity, with and without a package
 * named com.tencent.mm in Robolectric's package manager. Without that package the helper shows a
 * toast and adds no fragment. With it, a confirmation DialogFragment is shown under the page path
 * as its tag, and its cancel button closes the dialog.
 */
package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXMiniHelperTest {

    private static FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void withoutWeChatItSaysSoAndAsksNothing() {
        FragmentActivity a = screen();
        // The path argument is also used as the dialog's fragment tag, which is why the lookup
        // below uses the same path.
        WXMiniHelper.Companion.launchMiniProgram(a, "pages/index", "gh_mini", "wx_app");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("pages/index"));
    }

    @Test
    public void withWeChatItAsksBeforeLeavingAndCancelCloses() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b")};
        // Installing a PackageInfo in the shadow package manager makes the package appear
        // installed. The signature bytes are arbitrary test data.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FragmentActivity a = screen();
        WXMiniHelper.Companion.launchMiniProgram(a, "pages/index", "gh_mini", "wx_app");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pages/index");
        // The dialog's layout is read by child index: the title text is first, and the button row
        // is third, with cancel at index 0 and confirm at index 1.
        ViewGroup box = (ViewGroup) d.getView();
        assertEquals("即将跳转至微信", ((TextView) box.getChildAt(0)).getText().toString());
        ViewGroup buttons = (ViewGroup) box.getChildAt(2);
        buttons.getChildAt(1).performClick(); // confirm: the SDK refuses a client not signed as WeChat
        assertNull(shadowOf(a).getNextStartedActivity());
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either state counts as closed, because the fragment's removal may or may not have
        // finished when it is checked.
        assertTrue(d.isRemoving() || a.getSupportFragmentManager().findFragmentByTag("pages/index") == null);
    }
}
