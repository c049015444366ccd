package com.evdanix.living_sdk;

/** The string resources of the living SDK, as its screens name them. */
public class LivingStringRes {
	public static final int has_enough_234 = R.string.has_enough_234;
	public static final int need_234_record = R.string.need_234_record;
	public static final int need_234_warn = R.string.need_234_warn;
	public static final int net_error_tip = R.string.net_error_tip;
	public static final int not_has_234 = R.string.not_has_234;
	public static final int record_end_tip = R.string.record_end_tip;
}
