/*
 * Gathers the view ids the SDK's screens look up into one class of static fields, each copying the
 * R.id value of the same name. The class holds nothing else and has no methods. An id listed here
 * must exist in some layout or id resource, or R.id has no such field and the build fails.
 */
package com.evdanix.living_sdk;

/** The id resources of the living SDK, as its screens name them. */
public class LivingIdRes {
	/**
	 * Entries are sorted alphabetically by name; keeping new ones in that order makes them easy to
	 * find.
	 */
	public static final int action_group = R.id.action_group;
	public static final int chat_loading = R.id.chat_loading;
	public static final int controller = R.id.controller;
	public static final int gsviewgroup_small = R.id.gsviewgroup_small;
	public static final int living_back = R.id.living_back;
	public static final int living_baoka = R.id.living_baoka;
	public static final int living_full_screen = R.id.living_full_screen;
	public static final int living_group = R.id.living_group;
	public static final int living_loading_bg = R.id.living_loading_bg;
	public static final int living_main_pager = R.id.living_main_pager;
	public static final int living_main_tabs = R.id.living_main_tabs;
	public static final int living_ppt = R.id.living_ppt;
	public static final int living_qq = R.id.living_qq;
	public static final int living_video = R.id.living_video;
	public static final int living_voice = R.id.living_voice;
	public static final int nowtime_view = R.id.nowtime_view;
	public static final int progressBar_Duia = R.id.progressBar_Duia;
	/**
	 * Field names match resource names exactly, spelling included, so renaming a resource means
	 * renaming its field here too.
	 */
	public static final int seekbarpalyviedo = R.id.seekbarpalyviedo;
	public static final int stop_action_view = R.id.stop_action_view;
	public static final int view_can_drag_group = R.id.view_can_drag_group;
	public static final int view_change_rl = R.id.view_change_rl;
	public static final int view_close_hongbao = R.id.view_close_hongbao;
	public static final int view_close_small_window = R.id.view_close_small_window;
	public static final int view_hongbao = R.id.view_hongbao;
	public static final int view_hongbao_rl = R.id.view_hongbao_rl;
	public static final int view_item_recommend_group = R.id.view_item_recommend_group;
	public static final int view_no_more_recommend_img = R.id.view_no_more_recommend_img;
	public static final int view_num = R.id.view_num;
	public static final int view_pic = R.id.view_pic;
	public static final int view_recomment_group = R.id.view_recomment_group;
	public static final int view_recomment_lv = R.id.view_recomment_lv;
	public static final int view_tab_tip_view = R.id.view_tab_tip_view;
	public static final int view_title = R.id.view_title;
	public static final int view_viewpager_ll = R.id.view_viewpager_ll;
}
