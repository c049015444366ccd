package duia.com.ssx.fragment;

import android.content.Intent;
import android.view.View;
import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.activity.main.StudyActivity;

/**
 * Opens the course videos of the page's subject.
 */
class StudyVideoClickListener implements View.OnClickListener {

	private final HomeNewFragment fragment;

	StudyVideoClickListener(HomeNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		HomeActivity home = (HomeActivity) fragment.getActivity();
		Intent intent = new Intent(home, StudyActivity.class);
		intent.putExtra("home_navigation", fragment.text);
		intent.putExtra("tab_choose", home.getTAB_CHOOSE());
		home.startActivity(intent);
	}
}
