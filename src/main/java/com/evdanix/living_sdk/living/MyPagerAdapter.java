package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pages under the live video. The room's chat page is the one page there is; pagerStatue (0 live
 * class, 1 open class, 2 other entries and replays) is kept for the pages that depend on it.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private final LivingSDKBaseActivity host;
	private final int pagerStatue;

	public MyPagerAdapter(LivingSDKBaseActivity host, FragmentManager fm, int pagerStatue) {
		super(fm);
		this.host = host;
		this.pagerStatue = pagerStatue;
	}

	@Override
	public Fragment getItem(int position) {
		return new ChatPage();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "聊天";
	}

	/** The public chat of the room (empty until the room's messages are shown). */
	public static class ChatPage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView empty = new TextView(inflater.getContext());
			empty.setGravity(Gravity.CENTER);
			empty.setText("聊天");
			return empty;
		}
	}
}
