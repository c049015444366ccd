/*
 * Robolectric tests of the live room started with the extras of a pushed open class. They cover
 * the online session opened and ended, a guest naming itself, the lag report by sku, the VIP flag,
 * the consult broadcast, the mobile-data warning, the controls toggle, the promotion hidden from
 * buyers, and the watch time reported by another entry. pushedOpenClass builds the shared intent,
 * which tests vary with putExtra.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.greenrobot.event.EventBus;

import host.LivingApi;
import host.LocalServer;
import duia.com.ssx.Waits;

@RunWith(RobolectricTestRunner.class)
public class LivingSDKActivityTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so the cleared user cache makes each test a guest unless it sets
        // a UserCache.
        LocalServer.start();
        LivingCache.getInstance().setUserCache(null);
    }

    /** The extras the ssx push receiver starts an open class with. */
    static Intent pushedOpenClass() {
        // Each call returns a new intent, so one test's putExtra changes never reach another test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingSDKActivity.class);
        intent.putExtra("REALVIP", false);
        intent.putExtra("islogin", true);
        intent.putExtra("DIVIDE", 68400000L);
        intent.putExtra("URL_ADDRESS", "room401");
        intent.putExtra("LIVEID", 401);
        intent.putExtra("TEACHER_ID", 7);
        intent.putExtra("CLASS_ID", 401);
        intent.putExtra("CLASS_TYPE", "1");
        intent.putExtra("diff_pacage", "com.garvador.app.Tiiku.Duia.KJZC.Living");
        intent.putExtra("other_package", "com.garvador.app.Tiiku.Duia.KJZC.Living");
        intent.putExtra("action", "cast_free");
        intent.putExtra("skuId", 8);
        return intent;
    }


    @Test
    public void aSignedInUserJoinsTheOpenClassAndItsOnlineSessionEndsOnLeaving() throws Exception {
        UserCache user = new UserCache();
        user.setUserId(1001);
        user.setNickName("小明");
        LivingCache.getInstance().setUserCache(user);
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, pushedOpenClass()).setup().get();

        Waits.until(() -> room.uuid != null);
        // The session for the room's uuid must read as user 1001 in class 401, open; after back it
        // must turn to ended.
        assertEquals("1001 401 open", LivingApi.session(room.uuid));
        assertEquals(View.GONE, room.living_loading_bg.getVisibility());
        assertEquals(View.VISIBLE, room.hongbaoGroup.getVisibility());
        Waits.until(() -> room.mCache.get("sensitiveString") != null);

        room.onBackPressed();
        Waits.until(() -> "1001 401 ended".equals(LivingApi.session(room.uuid)));
        // Leaving also starts an intent whose action is the package name given in the extras.
        assertEquals("com.garvador.app.Tiiku.Duia.KJZC.Living", shadowOf(room).getNextStartedActivity().getAction());
    }

    @Test
    public void aGuestGivesANicknameBeforeJoining() throws Exception {
        ActivityController<LivingSDKActivity> controller = Robolectric.buildActivity(LivingSDKActivity.class, pushedOpenClass()).setup();
        LivingSDKActivity room = controller.get();
        // With no cached user the room asks for a nickname for a result; the test drives the
        // prompt itself and hands its result back with receiveResult.
        Intent ask = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(SelfNameActivity.class.getName(), ask.getComponent().getClassName());

        SelfNameActivity prompt = Robolectric.buildActivity(SelfNameActivity.class, ask).setup().get();
        ((android.widget.EditText) prompt.findViewById(com.evdanix.living_sdk.R.id.living_self_name)).setText("游客");
        prompt.findViewById(com.evdanix.living_sdk.R.id.living_self_name_ok).performClick();
        shadowOf(room).receiveResult(ask, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());

        assertEquals("游客", room.nickName);
        Waits.until(() -> room.uuid != null);
        assertNotNull(LivingApi.session(room.uuid));
    }

    @Test
    public void aLiveClassOffersTheLagReportWhenItsSkuHasATutor() throws Exception {
        UserCache user = new UserCache();
        user.setUserId(1002);
        LivingCache.getInstance().setUserCache(user);
        Intent intent = pushedOpenClass().putExtra("action", "living_class");
        // With action living_class and sku 8 the lag report shows with the QQ number 800008; sku
        // 133 keeps it hidden.
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup().get();
        Waits.until(() -> room.living_baoka.getVisibility() == View.VISIBLE);
        assertEquals("800008", room.baoKaQQ);

        Intent noTutor = pushedOpenClass().putExtra("action", "living_class").putExtra("skuId", 133);
        LivingSDKActivity other = Robolectric.buildActivity(LivingSDKActivity.class, noTutor).setup().get();
        Waits.until(() -> other.uuid != null);
        assertEquals(View.GONE, other.living_baoka.getVisibility());
    }

    @Test
    public void theVipFlagCountsOnlyForASignedInViewer() throws Exception {
        // REALVIP true with islogin false must still leave isVip false, with the promotion and
        // consult views shown.
        Intent intent = pushedOpenClass().putExtra("REALVIP", true).putExtra("islogin", false);
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup().get();
        assertEquals(false, LivingCache.getInstance().isVip());
        assertEquals(View.VISIBLE, room.hongbaoGroup.getVisibility());
        assertEquals(View.VISIBLE, room.living_qq.getVisibility());
    }

    @Test
    public void theConsultButtonHandsTheClickToTheHostApp() throws Exception {
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, pushedOpenClass()).setup().get();
        room.living_qq.performClick();
        // The click is checked through the last broadcast sent, whose action is the host package
        // from the extras.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.garvador.app.Tiiku.Duia.KJZC.Living", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void mobileDataAsksOnceWhetherToGoOn() throws Exception {
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, pushedOpenClass()).setup().get();
        // The same mobile-data event is posted twice, yet only one dialog may belong to this room;
        // the shown list also holds other contexts' dialogs, so those are filtered out.
        EventBus.getDefault().post(new EventNetMsg("234G"));
        EventBus.getDefault().post(new EventNetMsg("234G"));
        List<android.app.Dialog> shown = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> ((android.content.ContextWrapper) d.getContext()).getBaseContext() != room);
        assertEquals(1, shown.size());
        AlertDialog warning = (AlertDialog) shown.get(0);
        // The negative button lets play go on; idling the main looper runs the click's posted work
        // before the flag is read.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, room.isAllow234GToPlay);
    }

    @Test
    public void tappingTheVideoShowsAndHidesTheControls() throws Exception {
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, pushedOpenClass()).setup().get();
        // The state before the tap is recorded, so the test holds whichever way the controls
        // start.
        int before = room.living_back.getVisibility();
        room.controller.performClick();
        assertEquals(before == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, room.living_back.getVisibility());
    }

    @Test
    public void aBuyerOfTheSkuSeesNoPromotionInTheHostApp() throws Exception {
        UserCache user = new UserCache();
        user.setUserId(1003);
        LivingCache.getInstance().setUserCache(user);
        // User 1003 buys skus 5 and 8; with a different host package the room must turn realVip
        // true and hide the promotion.
        LivingApi.purchase(1003, 5);
        LivingApi.purchase(1003, 8);
        Intent intent = pushedOpenClass().putExtra("diff_pacage", "com.evdanix.app");
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup().get();
        Waits.until(() -> room.realVip);
        assertEquals(View.GONE, room.hongbaoGroup.getVisibility());
    }

    @Test
    public void anOtherEntryReportsTheStudentsWatchTimeOnLeaving() throws Exception {
        UserCache user = new UserCache();
        user.setUserId(1004);
        LivingCache.getInstance().setUserCache(user);
        // Action living_otherclass with STUDENT_ID 77 and COURSE_ID 88: leaving must report watch
        // time under those ids, while the session still reads open.
        Intent intent = pushedOpenClass().putExtra("action", "living_otherclass")
                .putExtra("STUDENT_ID", 77).putExtra("COURSE_ID", 88);
        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup().get();
        Waits.until(() -> room.uuid != null);
        room.onBackPressed();
        Waits.until(() -> LivingApi.watched("88", "77") != null);
        assertEquals("1004 401 open", LivingApi.session(room.uuid));
    }
}
