/*
 * Drives sign-up, sign-in and password reset through the real screens against the local server,
 * which is started once for the class. Each flow moves between screens by taking the intent the
 * previous screen started and building the next activity from it. Server answers are awaited by
 * running the main looper, and an activity finishing is taken as the success signal. Results are
 * read from the stored preferences or from the mail the server records.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.com.ssx.Waits;
import duia.com.ssx.activity.login.LoginActivity;
import duia.com.ssx.activity.login.RegistActivity;
import duia.com.ssx.activity.login.SendEmailActivity;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.utils.PreferenceUtils;
import host.LocalServer;
import host.SsxApi;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Home's avatar, signed out, opens the login screen. */
    private static LoginActivity openLogin() throws Exception {
        // Each test opens its own login screen from a freshly started home screen.
        HomeActivity home = WelcomeActivityTest.startApp();
        home.findViewById(R.id.ll_top).performClick();
        return Robolectric.buildActivity(LoginActivity.class, next(home)).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call yields a different
     * intent.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Sets the field text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void signIn(LoginActivity login, String email, String password) throws Exception {
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.bt_login).performClick();
        // The login screen closing counts as success, and Waits fails after ten seconds if it
        // never closes.
        Waits.until(login::isFinishing);
    }

    @Test
    public void aNewAccountCanSignIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.bt_login_regist).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(login)).setup().get();
        type(regist, R.id.username, "小红");
        type(regist, R.id.email, "new@ssx.example");
        type(regist, R.id.passwd, "secret1");
        regist.findViewById(R.id.regist_bt).performClick();
        // Registration ends by closing its own screen, and the login screen underneath is then
        // reused for signing in.
        Waits.until(regist::isFinishing);

        signIn(login, "new@ssx.example", "secret1");
        Context c = RuntimeEnvironment.getApplication();
        // Sign-in leaves its result in the preferences: the login flag and the name given at
        // registration.
        assertTrue(PreferenceUtils.getBoolean(c, "is_login", false));
        assertEquals("小红", PreferenceUtils.getString(c, "User_username", ""));
    }

    @Test
    public void anAddressAlreadyRegisteredIsRefusedAndTheFormStays() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.bt_login_regist).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(login)).setup().get();
        type(regist, R.id.username, "小明");
        // The test name states that this address is already registered, so the server is expected
        // to refuse it.
        type(regist, R.id.email, "student@ssx.example");
        type(regist, R.id.passwd, "another");
        regist.findViewById(R.id.regist_bt).performClick();
        // The button is disabled as soon as the request goes out and enabled again when the answer
        // comes back, which is what the wait below watches for.
        assertFalse(regist.findViewById(R.id.regist_bt).isClickable());
        Waits.until(() -> regist.findViewById(R.id.regist_bt).isClickable());
        // A refused registration leaves the form open.
        assertFalse(regist.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughTheMailedCode() throws Exception {
        boolean[] done = new boolean[1];
        // Registers the account straight through the client rather than the screens. The handler
        // is bound to the main looper, so its message is delivered while Waits runs that looper.
        new ApiClient().register("小刚", "forgot@ssx.example", "oldpass", "105", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // An arg1 of 0 is taken as success.
                done[0] = msg.arg1 == 0;
            }
        });
        Waits.until(() -> done[0]);

        LoginActivity login = openLogin();
        type(login, R.id.et_login_email, "forgot@ssx.example");
        login.findViewById(R.id.bt_login_forget).performClick();
        SendEmailActivity check = Robolectric.buildActivity(SendEmailActivity.class, next(login)).setup().get();
        // The local server records the mail it sends, and the first mail to this address carries
        // the check code.
        Waits.until(() -> SsxApi.mailTo("forgot@ssx.example") != null);
        String code = SsxApi.mailTo("forgot@ssx.example");
        type(check, R.id.checkCode, code);
        check.findViewById(R.id.ok).performClick();
        Waits.until(check::isFinishing);

        // After the code is accepted, the latest mail to the address holds the new password, which
        // must differ from the code.
        String password = SsxApi.mailTo("forgot@ssx.example");
        assertNotEquals(code, password);
        // The mailed password signs in to the account registered above.
        signIn(login, "forgot@ssx.example", password);
        assertEquals("小刚", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "User_username", ""));
    }
}
