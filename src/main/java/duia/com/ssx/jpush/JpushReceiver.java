/*
 * Routes JPush broadcasts by intent action, and most actions are only logged. When a notification
 * arrives, its JSON extra is parsed and, if it carries content, the arrival time is saved in
 * preferences. When the user opens a notification, openPayloadTarget reads the same extra to
 * choose a page: a reply list, a topic, a web message or the home screen. If that parse throws,
 * openLivingOrZhibo reads live-class fields and opens either the live room or the lesson list,
 * depending on the time of day. Both paths check isAppOnTop, and when it is false they stack
 * HomeActivity under the target screen.
 */
package duia.com.ssx.jpush;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.kj.kjb.activity.mymessage.ReplyMyActivity;
import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.lidroid.xutils.util.LogUtils;

import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.activity.main.WebMessageShowActivity;
import duia.com.ssx.activity.main.ZhiboActivity;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.db.JPushMsgDao;
import duia.com.ssx.utils.ImageCodecUtil;
import duia.com.ssx.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光
 */
public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Compared with the payload's pageFlag: a value of 1 opens the reply list.
	 */
	private int replyFlag = 1;
	/**
	 * A pageFlag of 2 opens a topic detail, but only when topicId is non-zero.
	 */
	private int topicFlag = 2;
	/**
	 * Fetched lazily on the first broadcast and then kept for the life of this receiver instance.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The extras are dumped for every action before dispatching, so the bundle is read here
		// even for actions that only log.
		LogUtils.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpBundle(bundle));
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtils.d("[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.d("[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				// The extra must hold integer sku, hasContent and id fields. If any is missing,
				// the JSONException is printed and nothing is stored.
				JSONObject json = new JSONObject(extra);
				int sku = json.getInt("sku");
				int hasContent = json.getInt("hasContent");
				int id = json.getInt("id");
				if (hasContent == 1) {
					long currentTime = System.currentTimeMillis();
					// The key joins sku and id as text, so sku 8 with id 42 gives "842". The value
					// is the arrival time in milliseconds, stored as a string.
					PreferenceUtils.putString(SoftApplication.instance, sku + "" + id, "" + currentTime);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.d("[MyReceiver] 用户点击打开了通知");
			if (bundle != null) {
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

				// An empty or null extra skips navigation entirely, so tapping such a notification
				// only logs.
				if (!TextUtils.isEmpty(extra)) {
					openNotification(context, extra);
				}

			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtils.d("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String dumpBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// The notification id and the connection flag are stored as int and boolean, so
				// they are read with typed getters. Every other key is read as a string.
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		LogUtils.e("极光推送sb.toString():" + sb.toString());
		return sb.toString();
	}

	// 打开 Notification 跳转到相应的页面
	private void openNotification(Context context, String extra) {
		// The live-class fallback runs only when openPayloadTarget returns false, which happens
		// only when a JSONException is thrown there.
		boolean dealFalg = openPayloadTarget(context, extra);
		if (!dealFalg) {
			openLivingOrZhibo(context, extra); // 处理直播
		}
	}

	/**
	 * Returns true once any branch finishes. A payload with no pageFlag of 1 or 2 and no integer
	 * sku makes getInt throw, and the method returns false. A live-class payload therefore reaches
	 * openLivingOrZhibo this way.
	 */
	private boolean openPayloadTarget(Context context, String extra) {
		try {
			JSONObject json = new JSONObject(extra);
			int skuId = 0;
			JPushMsgDao jmsg = new JPushMsgDao(context);
			// The stored menu mode picks the expected sku: "primary" (also the default) gives 8,
			// and any other value gives 133.
			if (PreferenceUtils.getString(context, "menu", "primary").equals("primary")) {
				skuId = 8;
			} else {
				skuId = 133;
			}
			if (json.optInt("pageFlag") != 0 && json.optInt("pageFlag") == replyFlag) {
				Intent intent = new Intent(context, ReplyMyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (json.optInt("pageFlag") != 0 && json.optInt("pageFlag") == topicFlag) {
				Intent intent = null;
				int nID = json.optInt("topicId");
				// A topic payload without a usable topicId opens nothing, but the method still
				// returns true, so no fallback runs.
				if (nID != 0) {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("topicId", nID);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else if (json.getInt("sku") == skuId && json.getInt("hasContent") == 1) {
				if (isAppOnTop(context)) {
					Intent intent = new Intent(context, WebMessageShowActivity.class);
					intent.putExtra("title", json.getString("title"));
					// The image field is decoded and then resolved through the URL cache before it
					// is passed on as "img".
					String imgurl = ImageUrlCache.getInstance().getUrl(ImageCodecUtil.decode(json.getString("image")));
					intent.putExtra("img", imgurl);
					intent.putExtra("sku", json.getInt("sku"));
					intent.putExtra("htmlID", json.getInt("id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// Starting from the background, HomeActivity is launched as a fresh task root
					// under the message screen, so going back lands on home instead of leaving the
					// app.
					Intent[] intents = new Intent[2];
					intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class));
					Intent intent = new Intent(context, WebMessageShowActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", json.getString("title"));
					String imgurl = ImageUrlCache.getInstance().getUrl(ImageCodecUtil.decode(json.getString("image")));
					intent.putExtra("img", imgurl);
					intent.putExtra("sku", json.getInt("sku"));
					intent.putExtra("htmlID", json.getInt("id"));
					// The message id is recorded in JPushMsgDao only on this background path, and
					// only once per id.
					if (!jmsg.isExits(json.getInt("id"))) {
						jmsg.addMsgInfo(json.getInt("id"));
					}
					intents[1] = intent;
					context.startActivities(intents);
				}
			} else if (json.getInt("sku") == 0 && json.getInt("hasContent") == 1) {
				if (isAppOnTop(context)) {
					Intent intent = new Intent(context, WebMessageShowActivity.class);
					intent.putExtra("title", json.getString("title"));
					String imgurl = ImageUrlCache.getInstance().getUrl(ImageCodecUtil.decode(json.getString("image")));
					intent.putExtra("img", imgurl);
					intent.putExtra("sku", json.getInt("sku"));
					intent.putExtra("htmlID", json.getInt("id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent[] intents = new Intent[2];
					intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class));
					Intent intent = new Intent(context, WebMessageShowActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title", json.getString("title"));
					String imgurl = ImageUrlCache.getInstance().getUrl(ImageCodecUtil.decode(json.getString("image")));
					intent.putExtra("img", imgurl);
					intent.putExtra("sku", json.getInt("sku"));
					intent.putExtra("htmlID", json.getInt("id"));
					if (!jmsg.isExits(json.getInt("id"))) {
						jmsg.addMsgInfo(json.getInt("id"));
					}
					intents[1] = intent;
					context.startActivities(intents);
				}
			} else {
				// Any parsed payload that matches no rule still brings the user to HomeActivity.
				Intent intent = new Intent(context, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * app是否在Top
	 */
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		// Only the first recent task is checked. The app counts as on top when that task's base
		// intent text contains this package name, and an empty or null list counts as not on top.
		List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		return tasks.get(0).baseIntent.toString().contains(packageName);

	}

	private void openLivingOrZhibo(Context context, String extras) {
		String timeString;
		String roomAddress;
		int liveId;
		int teacherId;
		String StartTimeString;
		try {
			// optString and optInt give "" or 0 for missing keys, so parsing only fails on
			// malformed JSON. Missing fields are then caught by the emptiness check below.
			JSONObject json = new JSONObject(extras);

			StartTimeString = json.optString("startTime");
			timeString = json.optString("endTime");
			roomAddress = json.optString("room");
			liveId = json.optInt("courseId");
			teacherId = json.optInt("teacherId");

		} catch (Exception e) {
			LogUtils.e("Unexpected: extras is not a valid json", e);
			return;
		}

		// A room address, a start time and an end time are all required. Without any one of them
		// the tap does nothing.
		if (TextUtils.isEmpty(roomAddress) || TextUtils.isEmpty(StartTimeString) || TextUtils.isEmpty(timeString)) {
			return;// 直播 回放 没有url

		} else {
			// 根据时间判断是否进入直播间
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
			Date date = new Date();
			try {
				// 现在的时间
				Date d1 = df.parse(df.format(date));

				// 开始上课时间和结束时间
				Date d2 = df.parse(StartTimeString);
				Date d3 = df.parse(timeString);

				long nowTime = d1.getTime();
				long startTime = d2.getTime();
				long endTime = d3.getTime();
				// The window opens two minutes before the start and closes at the end. With a
				// start of 19:00 and an end of 21:00, a tap at 18:59 opens the live room, and a
				// tap at 21:00 opens the lesson list. Because a window that crosses midnight, such
				// as 23:00 to 01:00, has its end before its start, that case always goes to the
				// lesson list.
				if (nowTime > startTime - 2 * 60 * 1000 && nowTime < endTime) {
					// 进入直播时间，跳转直播界面
					if (isAppOnTop(context)) {// 是否切换到前台判断
						Intent livingIntent = new Intent(context, LivingSDKActivity.class);
						livingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The VIP flag is written both as an intent extra and into LivingCache, so
						// the activity and the cache agree.
						if (isVip(context)) {// 判断会员状态是否真的是
							livingIntent.putExtra("REALVIP", true);
							LivingCache.getInstance().setVip(true);
						} else {
							LivingCache.getInstance().setVip(false);
							livingIntent.putExtra("REALVIP", false);
						}
						if (PreferenceUtils.getBoolean(context, "is_login", false)) {// 是否登录
							livingIntent.putExtra("islogin", true);
						} else {
							livingIntent.putExtra("islogin", false);
						}
						// DIVIDE carries the parsed start time in milliseconds from the base day,
						// not an absolute timestamp.
						livingIntent.putExtra("DIVIDE", startTime);
						livingIntent.putExtra("URL_ADDRESS", roomAddress);
						livingIntent.putExtra("LIVEID", liveId);
						livingIntent.putExtra("TEACHER_ID", teacherId);
						livingIntent.putExtra("CLASS_ID", liveId);
						livingIntent.putExtra("CLASS_TYPE", "1");
						livingIntent.putExtra("diff_pacage", "com.garvador.app.Tiiku.Duia.KJZC.Living");
						livingIntent.putExtra("other_package", "com.garvador.app.Tiiku.Duia.KJZC.Living");
						livingIntent.putExtra("action", "cast_free");
						if (currentMenu().equals("primary")) {
							livingIntent.putExtra("skuId", 8);
						} else {
							livingIntent.putExtra("skuId", 133);
						}
						context.startActivity(livingIntent);

					} else {
						// The background path has the same extras but stacks them behind a
						// restarted HomeActivity task, just like the web-message case.
						Intent[] intents = new Intent[2];
						intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class));
						Intent livingIntent = new Intent(context, LivingSDKActivity.class);
						livingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (isVip(context)) {
							livingIntent.putExtra("REALVIP", true);
							LivingCache.getInstance().setVip(true);
						} else {
							LivingCache.getInstance().setVip(false);
							livingIntent.putExtra("REALVIP", false);
						}
						if (PreferenceUtils.getBoolean(context, "is_login", false)) {
							livingIntent.putExtra("islogin", true);
						} else {
							livingIntent.putExtra("islogin", false);
						}
						livingIntent.putExtra("DIVIDE", startTime);
						livingIntent.putExtra("URL_ADDRESS", roomAddress);
						livingIntent.putExtra("LIVEID", liveId);
						livingIntent.putExtra("TEACHER_ID", teacherId);
						livingIntent.putExtra("CLASS_ID", liveId);
						livingIntent.putExtra("CLASS_TYPE", "1");
						livingIntent.putExtra("diff_pacage", "com.garvador.app.Tiiku.Duia.KJZC.Living");
						livingIntent.putExtra("other_package", "com.garvador.app.Tiiku.Duia.KJZC.Living");
						livingIntent.putExtra("action", "cast_free");
						if (currentMenu().equals("primary")) {
							livingIntent.putExtra("skuId", 8);
						} else {
							livingIntent.putExtra("skuId", 133);
						}
						intents[1] = livingIntent;
						context.startActivities(intents);
					}
				} else {
					// 没有进入直播时间，跳转听课界面
					Intent chooseIntent = new Intent(context, ZhiboActivity.class);
					chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					chooseIntent.putExtra("home_navigation", "1");
					chooseIntent.putExtra("tab_choose", "FIRST");
					context.startActivity(chooseIntent);
				}

			} catch (ParseException e) {
				// An unparseable start or end time is printed and no screen opens.
				e.printStackTrace();
			}

		}

	}

	// 判断是否是会员
	private boolean isVip(Context context) {
		// Reads the VIP flag for the current menu mode: "middle" uses middlevip, and every other
		// mode, including the "primary" default, uses primaryvip.
		boolean ret = false;
		String menu = PreferenceUtils.getString(SoftApplication.instance, "menu", "primary");
		if ("middle".equals(menu)) {
			ret = PreferenceUtils.getBoolean(context, "middlevip", false);
		} else if ("primary".equals(menu)) {
			ret = PreferenceUtils.getBoolean(context, "primaryvip", false);
		} else {
			ret = PreferenceUtils.getBoolean(context, "primaryvip", false);
		}
		return ret;
	}

	private String currentMenu() { // 判断当前模式
		return PreferenceUtils.getString(SoftApplication.instance, "menu", "primary");
	}

}
