package com.evdanix.living_sdk.living;

import android.support.v4.view.ViewPager;

/**
 * Page changes under the live video: the small window goes back to where it is parked, since how
 * far it may be dragged depends on the page shown.
 */
public class LivingPageChangeListener implements ViewPager.OnPageChangeListener {

	private final LivingSDKBaseActivity host;

	public LivingPageChangeListener(LivingSDKBaseActivity host) {
		this.host = host;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		host.smallWindowXYUtils(host.lastX, host.lastY, null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
