/*
 * Gathers the SDK's drawable resource ids into one class of static fields that screens read
 * instead of R.drawable. Every field copies the R.drawable id of the same name, so a line here
 * must name an existing drawable or R has no such field and the build fails.
 */
package com.evdanix.living_sdk;

/** The drawable resources of the living SDK, as its screens name them. */
public class LivingDrawableRes {
	/**
	 * Entries are sorted alphabetically by name; keeping new ones in that order makes them easy to
	 * find.
	 */
	public static final int duia_change_window = R.drawable.duia_change_window;
	public static final int duia_change_window_green = R.drawable.duia_change_window_green;
	public static final int duia_ppt_loading = R.drawable.duia_ppt_loading;
	public static final int duia_smallwindow_bg = R.drawable.duia_smallwindow_bg;
	public static final int duia_zbplay = R.drawable.duia_zbplay;
	public static final int duia_zbstop = R.drawable.duia_zbstop;
	public static final int living_btn_full_seletor = R.drawable.living_btn_full_seletor;
	public static final int living_btn_ppt_seletor = R.drawable.living_btn_ppt_seletor;
	public static final int living_btn_qq_seletor = R.drawable.living_btn_qq_seletor;
	public static final int living_btn_teacher_seletor = R.drawable.living_btn_teacher_seletor;
	public static final int living_btn_unfull_seletor = R.drawable.living_btn_unfull_seletor;
	public static final int living_item_recommend_cover = R.drawable.living_item_recommend_cover;
}
