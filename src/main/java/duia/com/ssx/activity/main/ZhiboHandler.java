/*
 * Collects the two live-list replies: today's class fills the top card or shows the empty view,
 * and the past list gets a fresh adapter. Each reply sets its own flag whatever its result, so the
 * white cover and the progress dialog go away once both have answered, even if either one failed.
 */
package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.bean.ListEntity;
import duia.com.ssx.bean.LivingListNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of the live list screen: today's class (top) and the past classes (list); the progress
 * dialog closes when both have come.
 */
class ZhiboHandler extends Handler {

	private final ZhiboActivity activity;

	ZhiboHandler(ZhiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ApiClient.LIVING_INFO) {
			activity.flagOne = true;
			// A failed request (arg1 not 0) counts as no class today; a reply without a title
			// likewise shows the empty view.
			ListEntity today = msg.arg1 == 0 ? new Gson().fromJson((String) msg.obj, ListEntity.class) : null;
			activity.listEntities = new ArrayList<ListEntity>();
			if (today != null && today.title != null) {
				activity.listEntities.add(today);
				activity.zhiboTitle.setText(today.title);
				activity.todayTomorrowText.setText(today.startTime + "-" + today.endTime);
				activity.zhiboShowLayout.setVisibility(View.VISIBLE);
				activity.noZhiboLayout.setVisibility(View.GONE);
			} else {
				activity.zhiboShowLayout.setVisibility(View.GONE);
				activity.noZhiboLayout.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == ApiClient.LIVING_LIST) {
			activity.flagTwo = true;
			List<LivingListNew> list = msg.arg1 == 0 ? new Gson().<List<LivingListNew>>fromJson((String) msg.obj,
					new TypeToken<List<LivingListNew>>() {}.getType()) : null;
			// A failed or null list becomes an empty one, so the adapter's getCount never sees
			// null.
			activity.livingLists = list != null ? list : new ArrayList<LivingListNew>();
			activity.bottomAdapter = new ZhiboAdapter(activity);
			activity.bottomList.setAdapter(activity.bottomAdapter);
		}
		if (activity.flagOne && activity.flagTwo) {
			activity.whiteBackground.setVisibility(View.GONE);
			activity.dismissProgressDialog();
		}
	}
}
