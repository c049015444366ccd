package com.evdanix.living_sdk;

/** The color resources of the living SDK, as its screens name them. */
public class LivingColorRes {
	public static final int color_view_tran_default = R.color.color_view_tran_default;
	public static final int green_font = R.color.green_font;
	public static final int qqq = R.color.qqq;
	public static final int video_bg = R.color.video_bg;
}
