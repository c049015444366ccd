/*
 * Turns ApiClient answers into HomeActivity state, reading msg.obj as the resInfo JSON string; it
 * runs on the thread whose looper it was created on.
 */
package com.evdanix.kj.kjb.activity;

import android.os.Handler;
import android.os.Message;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.db.CategoryDao;
import com.evdanix.kj.kjb.entity.KjbCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers for the forum home: the group's categories (kept in the database, then listed) and the
 * count of new replies to the user.
 */
class HomeHandler extends Handler {

	private final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ApiClient.GET_CATEGORIES) {
			ArrayList<KjbCategory> list = new ArrayList<KjbCategory>();
			// arg1 is 0 only when the server reported state 0; on any failure the list stays empty
			// but is still handed to the activity, so the screen is rebuilt with no categories.
			if (msg.arg1 == 0) {
				try {
					JSONArray array = new JSONArray((String) msg.obj);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						KjbCategory k = new KjbCategory();
						k.setId(o.getInt("id"));
						k.setType(o.optInt("type"));
						k.setCategory(o.getString("category"));
						k.setAppCate(activity.groupId);
						list.add(k);
					}
					// Reached only after every entry parsed; one bad entry throws first, so the
					// group's cached rows are left as they were.
					CategoryDao.save(activity.groupId, list);
				} catch (Exception e) {
					list.clear();
				}
			} else {
				activity.showToast("分类加载失败");
			}
			activity.categories = list;
			activity.guolvArrayList();
			activity.initListView();
		} else if (msg.what == ApiClient.CHECK_NEW_REPLY && msg.arg1 == 0) {
			try {
				// replyNum changes only on a successful call; a body without a usable count sets
				// it to 0.
				activity.replyNum = new JSONObject((String) msg.obj).getInt("count");
			} catch (Exception e) {
				activity.replyNum = 0;
			}
		}
	}
}
