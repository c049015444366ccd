/*
 * Sends the app a pass-through push broadcast with action 10001 and a UTF-8 payload. It then
 * checks that the payload text is stored in the "shared_pref" preferences with its read flag set
 * to false.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garvador.app.Tiiku.Util.Configure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushedNoticeIsStoredUnread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The push service hands a pass-through message (action 10001) to the app's action.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.GETUI_APP_ID").putExtra("action", 10001)
				.putExtra("payload", "明天考试".getBytes(StandardCharsets.UTF_8)));
		// The broadcast is delivered on the main looper, so it is idled before the stored values
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = app.getSharedPreferences("shared_pref", 0);
		assertEquals("明天考试", prefs.getString(Configure.configure_igetui_info, ""));
		// The default is true, so a flag that was never written fails the check instead of passing
		// it.
		assertFalse(prefs.getBoolean(Configure.configure_igetui_info_read, true));
	}
}
