package com.evdanix.kj.kjb.api;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The forum server's API (host KjbApiClient.HOST). Each call runs on its own thread and answers
 * its Handler with a Message: what = the call's code below, arg1 = 0 when the server's state is 0
 * (else 1), obj = the server's resInfo as a JSON string (or its stateInfo when the call failed).
 */
public class ApiClient {

	public static final int CHECK_NEW_REPLY = 200;
	public static final int REQUEST_CATEGORIES = 201;
	public static final int GET_CATEGORIES = 202;
	public static final int MY_REPLIES = 203;
	public static final int CLEAR_MY_REPLIES = 204;
	public static final int LOAD_TOPIC = 205;
	public static final int LOAD_POSTS = 206;
	public static final int SEND_REPLY = 207;

	/** How many replies to the user came since the user last read them. */
	public void checkNewReply(int userId, Handler handler) {
		post("kjb/checkNewReply", handler, CHECK_NEW_REPLY, "userId", "" + userId);
	}

	/** Tells the server which group the user reads (the answer is the group's categories). */
	public void requestCategories(int userId, int appType, Handler handler) {
		post("kjb/requestCategories", handler, REQUEST_CATEGORIES, "userId", "" + userId, "appType", "" + appType);
	}

	public void getCategories(int groupId, Handler handler) {
		post("kjb/categories", handler, GET_CATEGORIES, "groupId", "" + groupId);
	}

	/** One page (pageIndex from 1) of the replies to the user's topics and replies. */
	public void getMyReplies(int userId, int type, int pageSize, int pageIndex, Handler handler) {
		post("kjb/myReplies", handler, MY_REPLIES, "userId", "" + userId, "type", "" + type,
				"pageSize", "" + pageSize, "pageIndex", "" + pageIndex);
	}

	public void clearMyReplies(int userId, Handler handler) {
		post("kjb/clearMyReplies", handler, CLEAR_MY_REPLIES, "userId", "" + userId);
	}

	public void loadTopic(int userId, int topicId, Handler handler) {
		post("kjb/topic", handler, LOAD_TOPIC, "userId", "" + userId, "topicId", "" + topicId);
	}

	/** The topic's counts (likes, collections) as the user sees them. */
	public void loadPosts(int userId, int topicId, int appType, Handler handler) {
		post("kjb/posts", handler, LOAD_POSTS, "userId", "" + userId, "topicId", "" + topicId, "appType", "" + appType);
	}

	/** Replies to a topic (addType 0) or to the floor floorNo (addType 2); content is encoded. */
	public void sendReply(int userId, int topicId, String content, int addType, int floorNo, int replyId,
			int picNum, int voiceNum, Handler handler) {
		post("kjb/sendReply", handler, SEND_REPLY, "userId", "" + userId, "topicId", "" + topicId, "content", content,
				"addType", "" + addType, "floorNo", "" + floorNo, "replyId", "" + replyId,
				"picNum", "" + picNum, "voiceNum", "" + voiceNum);
	}

	private void post(final String path, final Handler handler, final int what, final String... params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i < params.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(params[i]).append('=')
								.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(KjbApiClient.HOST + path).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						bytes.write(buf, 0, n);
					}
					in.close();
					JSONObject json = new JSONObject(bytes.toString("UTF-8"));
					boolean ok = json.optInt("state", 1) == 0;
					handler.sendMessage(Message.obtain(handler, what, ok ? 0 : 1, 0,
							ok ? String.valueOf(json.opt("resInfo")) : json.optString("stateInfo")));
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, what, 1, 0, String.valueOf(e.getMessage())));
				}
			}
		}).start();
	}
}
