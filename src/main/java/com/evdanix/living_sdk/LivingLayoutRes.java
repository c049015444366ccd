package com.evdanix.living_sdk;

/** The layout resources of the living SDK, as its screens name them. */
public class LivingLayoutRes {
	public static final int duia_view_progressbar = R.layout.duia_view_progressbar;
	public static final int living_activity_living_main = R.layout.living_activity_living_main;
	public static final int living_item_recommend = R.layout.living_item_recommend;
}
