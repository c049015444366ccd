package duia.com.ssx.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The ssx server's API. Each call runs on its own thread and answers its Handler with a Message:
 * what = the call's code below, arg1 = 0 when the server's state is 0 (else 1), obj = the
 * server's resInfo as a JSON string (or its stateInfo when the call failed).
 */
public class ApiClient {

	public static final String HOST = "http://api.ssx.example/";

	public static final int LOGIN = 100;
	public static final int CHECK_VIP = 101;
	public static final int LIVING_INFO = 102;
	public static final int LIVING_LIST = 103;
	public static final int PUSH_MSG = 104;
	public static final int VIDEO_LIST = 105;
	public static final int LECTURE_LIST = 106;
	public static final int CONSULT = 107;
	public static final int UPLOAD_AVATAR = 108;
	public static final int REGISTER = 109;
	public static final int RESEND_EMAIL = 110;
	public static final int VERIFY_CODE = 111;

	/** Signs in with the stored e-mail and password. */
	public void login(String email, String password, Handler handler, Context context) {
		post("ssx/login", handler, LOGIN, "email", email, "password", password);
	}

	/** Asks which levels the user has paid for. */
	public void checkUserVip(int userId, Handler handler, Context context) {
		post("ssx/checkVip", handler, CHECK_VIP, "userId", "" + userId);
	}

	/** Today's live class of a level (sku 8 or 133). */
	public void getLivingInfo(int sku, Handler handler) {
		post("ssx/livingInfo", handler, LIVING_INFO, "sku", "" + sku);
	}

	/** One page of the past live classes of a level. */
	public void getLivingList(int sku, int page, Handler handler) {
		post("ssx/livingList", handler, LIVING_LIST, "sku", "" + sku, "page", "" + page);
	}

	/** The latest push messages of a level. */
	public void getPushMsg(int sku, int count, Handler handler) {
		post("ssx/pushMsg", handler, PUSH_MSG, "sku", "" + sku, "count", "" + count);
	}

	/** A course's video list (courses 35 to 40). */
	public void request(String courseId, Handler handler) {
		post("ssx/videoList", handler, VIDEO_LIST, "courseId", courseId);
	}

	/** A course's lecture notes list. */
	public void requestLecture(String courseId, Handler handler) {
		post("ssx/lectureList", handler, LECTURE_LIST, "courseId", courseId);
	}

	/** Creates an account; source is the app's channel code. */
	public void register(String username, String email, String password, String source, Handler handler) {
		post("ssx/register", handler, REGISTER, "username", username, "email", email, "password", password, "source", source);
	}

	/** Mails a new check code to the address. */
	public void resendEmail(String email, Handler handler) {
		post("ssx/resendEmail", handler, RESEND_EMAIL, "email", email);
	}

	/** Checks a mailed code; type 1 (forgot password) with no password has a new one mailed. */
	public void verifyCheckCode(String code, String email, String password, int type, Handler handler) {
		post("ssx/verifyCheckCode", handler, VERIFY_CODE, "code", code, "email", email, "password", password, "type", "" + type);
	}

	public void reportConsultClick(int htmlId, Handler handler) {
		post("ssx/consultClick", handler, CONSULT, "htmlId", "" + htmlId);
	}

	public void uploadAvatar(final int userId, final File file, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HOST + "ssx/uploadAvatar?userId=" + userId).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "image/jpeg");
					OutputStream out = conn.getOutputStream();
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					out.close();
					answer(handler, UPLOAD_AVATAR, conn);
				} catch (Exception e) {
					fail(handler, UPLOAD_AVATAR, e);
				}
			}
		}).start();
	}

	private void post(final String path, final Handler handler, final int what, final String... params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i < params.length; i += 2) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					answer(handler, what, conn);
				} catch (Exception e) {
					fail(handler, what, e);
				}
			}
		}).start();
	}

	private static void answer(Handler handler, int what, HttpURLConnection conn) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out);
		JSONObject json = new JSONObject(out.toString("UTF-8"));
		boolean ok = json.optInt("state", 1) == 0;
		Message msg = Message.obtain(handler, what, ok ? 0 : 1, 0,
				ok ? json.opt("resInfo") == null ? "" : json.opt("resInfo").toString() : json.optString("stateInfo"));
		handler.sendMessage(msg);
	}

	private static void fail(Handler handler, int what, Exception e) {
		handler.sendMessage(Message.obtain(handler, what, 1, 0, String.valueOf(e.getMessage())));
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

}
