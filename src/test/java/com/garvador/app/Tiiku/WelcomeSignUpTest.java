/*
 * Tests the launcher and the sign-in screen against the local server, which is started before each
 * test. The first test runs WelcomeActivity until it finishes and opens MainActivity, which must
 * start both the guide and the forced sign-in. It then signs up, hands the result back and checks
 * the home grid. The second test signs up an account, is refused with a wrong password and
 * accepted with the right one, getting the same user index back. signUp and signIn each build a
 * fresh UserSignActivity, fill its fields and wait through TiikuFlow.until.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Widget.Tiiku.UserCenter.UserSignActivity;
import com.garvador.app.Widget.Tiiku.UserCenter.R;
import com.ontsoft.app.Navigation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeSignUpTest {

	@Before
	public void server() throws Exception {
		// Runs before each test, so both tests can reach the server.
		LocalServer.start();
	}

	@Test
	public void launcherInstallsTheBankThenSignUpLeadsToTheHomeGrid() throws Exception {
		// welcome() mounts external storage and waits until the launcher finishes, then returns
		// the intent it started.
		Intent toMain = TiikuFlow.welcome();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = TiikuFlow.main(toMain).get();

		// Nobody signed in yet: the forced sign-in opens, and the first-use guide is started too.
		ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
		// The for-result queue is read in start order: the guide first, then the sign-in.
		ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(NavigationActivity.class.getName(), guide.intent.getComponent().getClassName());
		assertEquals(UserSignActivity.class.getName(), signIn.intent.getComponent().getClassName());

		UserSignActivity sign = signUp(signIn.intent, "new.reader@example.com", "secret1");
		// A successful sign-up finishes with RESULT_OK and a result intent.
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		// receiveResult delivers that result to MainActivity as if the sign-in screen had
		// returned, matched by the sign-in intent.
		shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

		// MainActivity stays open after a successful sign-in.
		assertTrue(!main.isFinishing());
		GridView grid = (GridView) main.findViewById(com.garvador.app.Tiiku.Version.R.id.gridview_funtions);
		// Six tiles; the one at index 2 carries the practice label that the other tests'
		// openChapter opens.
		assertEquals(6, grid.getAdapter().getCount());
		TextView tile = (TextView) grid.getAdapter().getView(2, null, grid)
				.findViewById(com.garvador.app.Tiiku.Version.R.id.function_textView_titile);
		assertEquals("练习", tile.getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefusedByTheServerAndSaysSo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSignActivity.class);
		// The user index that sign-up returns, with -1 if the extra is missing.
		int userIndex = shadowOf(signUp(intent, "owner@example.com", "right-one")).getResultIntent()
				.getIntExtra(UserSignActivity.KEY_USER_INDEX, -1);

		UserSignActivity wrong = signIn(intent, "owner@example.com", "wrong-one");
		// A refused sign-in leaves the screen open.
		assertFalse(wrong.isFinishing());
		assertEquals("登录失败：邮箱或密码错误", ShadowToast.getTextOfLatestToast());

		UserSignActivity right = signIn(intent, "owner@example.com", "right-one");
		assertTrue(right.isFinishing());
		// The -2 default differs from signUp's -1, so a missing extra on both sides cannot make
		// the indexes match.
		assertEquals(userIndex, shadowOf(right).getResultIntent().getIntExtra(UserSignActivity.KEY_USER_INDEX, -2));
	}

	private static UserSignActivity signUp(Intent intent, String id, String password) throws Exception {
		final UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, intent).setup().get();
		// The sign-up form is opened by calling its handler directly, with null in place of the
		// tapped view, before the fields are filled.
		sign.onClickSignUpBegin(null);
		((EditText) sign.findViewById(R.id.editText_user_id)).setText(id);
		((EditText) sign.findViewById(R.id.editText_psw)).setText(password);
		((EditText) sign.findViewById(R.id.editText_psw_re)).setText(password);
		// The password goes in both fields so the confirmation matches.
		sign.onClickSignUp(null);
		// Finishing marks success; a sign-up that never finishes makes until() throw after about
		// 10 s.
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sign.isFinishing();
			}
		});
		return sign;
	}

	/** Signs in and waits for the server's answer (a toast either way). */
	private static UserSignActivity signIn(Intent intent, String id, String password) throws Exception {
		UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, intent).setup().get();
		// Earlier toasts are cleared so that only this sign-in's answer ends the wait.
		ShadowToast.reset();
		((EditText) sign.findViewById(R.id.editText_user_id)).setText(id);
		((EditText) sign.findViewById(R.id.editText_psw)).setText(password);
		// The wait ends on any toast, refusal or success, and the callers then check which one it
		// was.
		sign.onClickSignIn(null);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return sign;
	}
}
