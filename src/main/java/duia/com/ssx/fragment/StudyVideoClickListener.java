/*
 * On a tap it marks the current page's study as started in preferences, then starts StudyActivity
 * from the hosting HomeActivity. The page number and that activity's current tab choice are passed
 * as extras.
 */
package duia.com.ssx.fragment;

import android.content.Intent;
import android.view.View;
import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.activity.main.StudyActivity;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * Opens the course videos of the page's subject; from then on the page says "continue".
 */
class StudyVideoClickListener implements View.OnClickListener {

	private final HomeNewFragment fragment;

	StudyVideoClickListener(HomeNewFragment fragment) {
		this.fragment = fragment;
	}

	private static final String[] KEYS = { "is_firstStudy_zxzh", "is_firstStudy_zxzs", "is_firstStudy_kjsw",
			"is_firstStudy_jjf", "is_firstStudy_cwgl" };

	@Override
	public void onClick(View v) {
		// Same 1-based page text as the practice listener: "2" gives index 1. Values outside 1..5
		// throw.
		int page = Integer.parseInt(fragment.text) - 1;
		PreferenceUtils.putBoolean(fragment.getActivity(), KEYS[page], false);
		// The fragment must be hosted by HomeActivity, or this cast throws ClassCastException.
		HomeActivity home = (HomeActivity) fragment.getActivity();
		Intent intent = new Intent(home, StudyActivity.class);
		intent.putExtra("home_navigation", fragment.text);
		// Carries the home screen's tab choice so StudyActivity receives it along with the page.
		intent.putExtra("tab_choose", home.getTAB_CHOOSE());
		home.startActivity(intent);
	}
}
