/*
 * Feeds the study screen's pager from a fragment list, shown by index; setFragments swaps in a new
 * list and notifies the pager, so the page count and pages follow that list.
 */
package duia.com.ssx.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The video and lecture tabs of the study screen.
 */
class StudyPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	/**
	 * The activity argument is not kept.
	 */
	StudyPagerAdapter(StudyActivity activity, FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
