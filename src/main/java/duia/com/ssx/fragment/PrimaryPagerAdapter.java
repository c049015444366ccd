/*
 * Serves a list of fragments as the pages of a FragmentPagerAdapter. getItem and getCount read
 * whichever list is current, and setFragments swaps that list and tells the pager to refresh.
 */
package duia.com.ssx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of PrimaryFragment.
 */
class PrimaryPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	/**
	 * host is not stored, and the given list is held by reference rather than copied here.
	 */
	PrimaryPagerAdapter(PrimaryFragment host, FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		// Without this call the pager keeps the old page count after the list is replaced.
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
