/*
 * Robolectric tests of the forum home opened from the ssx home grid. They cover the categories it
 * lists signed in and signed out, the categories kept for the next start, the reply flag it saves,
 * and the ask dialog that opens QQ. signIn is shared with the other forum tests; openForum drives
 * the grid tap, and names waits for the list and reads each row's name.
 */
package com.evdanix.kj.kjb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.Waits;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs once, before any test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Signs in the shipped user 1001 (as the ssx sign-in leaves it). */
    public static void signIn() {
        // The cached user and the two preference values are set together; a test that later
        // changes only the cached id, as the no-replies test does with 1002, leaves User_id at
        // 1001.
        User user = new User();
        user.setId(1001);
        user.setEmail("student@ssx.example");
        user.setPassword("123456");
        CacheUtil.saveUser(user);
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "User_id", "1001");
    }

    /** Taps "答疑社区" on the ssx home grid and opens the forum home it starts. */
    static HomeActivity openForum() throws Exception {
        duia.com.ssx.activity.main.HomeActivity ssx =
                Robolectric.buildActivity(duia.com.ssx.activity.main.HomeActivity.class).setup().get();
        // Item 1 must be the forum entry, so a reordered grid fails here rather than at a later
        // assertion.
        GridView grid = (GridView) ssx.findViewById(R.id.gv_home);
        assertEquals("答疑社区", grid.getAdapter().getItem(1));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Robolectric only records the started intent; building the forum home from it gives that
        // screen the same extras.
        Intent next = shadowOf(ssx).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static String names(HomeActivity home) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.kjb_home_lv);
        // Rows are read only once an adapter is set, because the list is filled after loading.
        Waits.until(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView inflates a fresh row for each position, so no row view is reused.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.kjb_home_item_name_tv);
            names.append(name.getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void forumHomeListsTheGroupsCategoriesAndKeepsThem() throws Exception {
        signIn();
        HomeActivity home = openForum();
        assertEquals("分类", ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        // The names are joined by single spaces, matching names, which trims the last one.
        String expected = "精华 晒证 会计资讯 作业 活动 真题回忆 求助 吐槽 分享";
        assertEquals(expected, names(home));
        // The categories are kept: the next start lists them at once from the database.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(expected, names(again));
    }

    @Test
    public void signedOutTheHomeworkCategoryIsHiddenAndTheMiddleLevelHasItsOwnGroup() throws Exception {
        // Nothing is signed in yet in this test, and Robolectric resets preferences between tests,
        // so this first list is the signed-out one.
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("精华 晒证 会计资讯 活动 真题回忆 求助 吐槽 分享",
                names(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        // The menu level is set before signing in; the groupId of 10 is read from a third fresh
        // start.
        PreferenceUtils.putString(c, "menu", "middle");
        signIn();
        assertEquals("精华 晒证 会计资讯 作业 活动 真题回忆 求助 吐槽 分享",
                names(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        assertEquals(10, Robolectric.buildActivity(HomeActivity.class).setup().get().groupId);
    }

    /** The forum home keeps the user's info from the server: a user with no replies is not told to look for new ones. */
    @Test
    public void aUserWithNoRepliesIsNotToldToLookForThem() throws Exception {
        signIn();
        User user = CacheUtil.getUser();
        user.setId(1002);
        CacheUtil.saveUser(user);
        openForum();
        android.content.SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("shareName", Context.MODE_PRIVATE);
        // The flag is written only after the screen's request answers, so the key is awaited; the
        // default of true means only a stored false passes.
        Waits.until(() -> kept.contains("isReceverReplyMe"));
        assertEquals(false, kept.getBoolean("isReceverReplyMe", true));
    }

    @Test
    public void askingOpensQqWithTheNumberTheOnlineSettingsGive() throws Exception {
        // The splash fetches the online parameters the settings service ships.
        duia.com.ssx.activity.main.WelcomeActivityTest.startApp();
        HomeActivity home = openForum();
        // The tap opens a popup; its confirm button starts the QQ chat, whose data must carry the
        // number from the online settings.
        home.findViewById(R.id.kjb_home_yjtw_layout).performClick();
        home.popDialog.getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345",
                shadowOf(home).getNextStartedActivity().getData().toString());
    }
}
