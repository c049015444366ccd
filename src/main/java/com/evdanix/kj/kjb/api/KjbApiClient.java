package com.evdanix.kj.kjb.api;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The forum server's user call: the user's forum data, answered to the Handler with what = the
 * given code and obj = the reply body (null when the call failed).
 */
public class KjbApiClient {

	public static final String HOST = "http://api.kjb.example/";

	public void request(final int userId, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					InputStream in = new URL(HOST + "kjb/userInfo?userId=" + userId).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					body = out.toString("UTF-8");
				} catch (Exception e) {
					body = null;
				}
				handler.sendMessage(Message.obtain(handler, what, body));
			}
		}).start();
	}
}
