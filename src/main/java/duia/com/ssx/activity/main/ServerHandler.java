package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import duia.com.ssx.api.ApiClient;

/**
 * Answers of the home screen's requests: today's live class (the grid's live state), the VIP
 * re-check (then the push message for non-VIPs) and the push message (the push icon); what 9, sent
 * on resume, asks again.
 */
class ServerHandler extends Handler {

	private final HomeActivity activity;

	ServerHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 9) {
			activity.getJush();
			return;
		}
		if (msg.arg1 != 0) {
			return;
		}
		try {
			switch (msg.what) {
			case ApiClient.LIVING_INFO:
				JSONObject live = new JSONObject((String) msg.obj);
				activity.is_Living = live.optInt("states") == 1;
				activity.live_iD = "" + live.optInt("id");
				activity.refreshGridView();
				break;
			case ApiClient.CHECK_VIP:
				WelcomeHandler.saveVip(activity, new JSONObject((String) msg.obj));
				activity.isVip(activity.TAB_SKU);
				if (!activity.isvip) {
					activity.getPushMsg();
				}
				break;
			case ApiClient.PUSH_MSG:
				JSONArray list = new JSONArray((String) msg.obj);
				for (int i = 0; i < list.length(); i++) {
					JSONObject m = list.getJSONObject(i);
					if (!activity.jPushMsgDao.isExits(m.optInt("id"))) {
						activity.jpushid = m.optInt("id");
						activity.title = m.optString("title");
						activity.img = m.optString("img");
						activity.sku = m.optInt("sku");
						activity.getWebUrl(activity.jpushid);
						activity.rl_push.setVisibility(View.VISIBLE);
						activity.showPush(activity.title, "", activity.img, activity.jpushid, activity.sku);
						break;
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
