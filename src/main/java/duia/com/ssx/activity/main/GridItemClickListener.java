package duia.com.ssx.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.xn.ChatSdk;

/**
 * The home grid's entries: live classes, the Q&A forum, the study planner chat, (the countdown
 * only shows), the class enrolment topic, and the free CPA question bank (the Tiiku part).
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeActivity activity;

	GridItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean middle = "middle".equals(activity.TAB_SKU);
		switch (position) {
		case 0:
			Intent intent = new Intent(activity, ZhiboActivity.class);
			intent.putExtra("home_navigation", activity.home_navigation);
			intent.putExtra("tab_choose", middle ? "SECOND" : "FIRST");
			activity.startActivity(intent);
			break;
		case 1:
			KjbLauncher.launch(activity);
			break;
		case 2:
			activity.onClick(activity.rl_xnpopwindow);
			break;
		case 4:
			KjbLauncher.openTopic(activity, middle ? 89699 : 43483, false);
			break;
		case 5:
			activity.startActivity(new Intent(activity, com.garvador.app.Tiiku.Activity.WelcomeActivity.class));
			break;
		}
	}
}
