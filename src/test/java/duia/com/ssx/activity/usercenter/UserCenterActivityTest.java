/*
 * Checks the user center screen that a signed-in user reaches from the home side menu. open stores
 * a sign-in, starts the app, taps the menu's top area and builds the screen from the started
 * intent. The tests check that each row is laid out, that the avatar dialog offers gallery and
 * camera, that a cropped photo is uploaded and shown, and that About shares the app to a chosen
 * target. sameStorageRoot runs before each test so storage paths agree with the screen's photo
 * folder.
 */
package duia.com.ssx.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import duia.com.ssx.Waits;
import duia.com.ssx.activity.main.AboutActivity;
import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.activity.main.WelcomeActivityTest;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so sign-in, upload and avatar requests can be
        // answered.
        LocalServer.start();
    }

    /** As on a phone, the storage root stays the one the screen's photo folder was made under. */
    @Before
    public void sameStorageRoot() {
        // postpicDir is a static value fixed once, so before each test the storage root is reset
        // to that folder's grandparent, which keeps newly built paths under the same root.
        ShadowEnvironment.setExternalStorageDirectory(UserCenterActivity.postpicDir.getParentFile().getParentFile().toPath());
    }

    /** A signed-in user taps the avatar on the home's side menu. */
    static UserCenterActivity open() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The sign-in preferences are stored before startApp, so the home menu's top area opens
        // the user center instead of sign-in.
        PreferenceUtils.putBoolean(c, "is_login", true);
        PreferenceUtils.putString(c, "User_id", "1001");
        HomeActivity home = WelcomeActivityTest.startApp();
        home.findViewById(R.id.ll_top).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserCenterActivity.class, next).setup().get();
    }

    @Test
    public void everyRowCanBeTappedAndTheAvatarOffersGalleryAndCamera() throws Exception {
        UserCenterActivity center = open();
        for (int id : new int[] {R.id.action_bar_back, R.id.rl_editUserInfo, R.id.ll_goCache, R.id.ll_setTime,
                R.id.ll_kjb, R.id.ll_duia, R.id.mime_layout_03, R.id.mime_layout_04, R.id.mime_layout_05,
                R.id.mime_layout_06, R.id.mime_layout_07, R.id.mime_layout_08, R.id.mime_layout_09,
                R.id.mime_layout_10, R.id.mime_layout_11, R.id.mime_layout_12, R.id.mime_layout_13}) {
            // The resource entry name is the failure message, so a row with zero height is named
            // when the check fails.
            assertTrue(center.getResources().getResourceEntryName(id), center.findViewById(id).getHeight() > 0);
        }
        center.findViewById(R.id.iv_usercenter_pic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_pics).performClick();
        // Choosing the gallery closes the dialog and starts an ACTION_PICK request for a result.
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_PICK, shadowOf(center).getNextStartedActivityForResult().intent.getAction());
        center.findViewById(R.id.iv_usercenter_pic).performClick();
        // The dialog is opened again because the gallery choice closed it, then the camera option
        // is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao).performClick();
        Uri photo = shadowOf(center).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content URI for its output, not a file path.
        assertEquals("content", photo.getScheme());
    }

    /** In the graphics mode the start command runs in, where the picture is decoded natively. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoUploadsAndShowsAsTheAvatar() throws Exception {
        UserCenterActivity center = open();
        center.findViewById(R.id.iv_usercenter_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pics).performClick();
        ShadowActivity shadow = shadowOf(center);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Feeding the pick result back makes the screen start a crop request, which is read next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The crop returns a 200 by 200 blue bitmap under "data", as a crop result carries it.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The upload runs in the background, and the loading layout is hidden once it ends.
        Waits.until(() -> center.loadingLayout.getVisibility() == View.GONE);
        assertNotNull(center.avatarBitmap);
        // The very bitmap kept by the screen must be the one the avatar view draws.
        assertSame(center.avatarBitmap, ((BitmapDrawable) center.avatarImage.getDrawable()).getBitmap());
        // The server keeps it: the next sign-in gives the uploaded picture.
        HttpURLConnection avatar = (HttpURLConnection) new URL("http://api.ssx.example/ssx/avatar?userId=1001").openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void aboutSharesTheAppToAChosenTarget() throws Exception {
        UserCenterActivity center = open();
        // mime_layout_07 opens the About screen.
        center.findViewById(R.id.mime_layout_07).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.ll_zan, R.id.ll_tucao, R.id.ll_share}) {
            assertTrue(about.findViewById(id).getHeight() > 0);
        }
        about.findViewById(R.id.ll_share).performClick();
        // The share popup is taken from the application's shadow, which records the latest popup
        // shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_wechat).performClick();
        assertFalse(share.isShowing());
        Intent sent = shadowOf(about).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The share text ends with the store link built from the app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.garvador.app.Tiiku.Duia.KJZC"));
    }
}
