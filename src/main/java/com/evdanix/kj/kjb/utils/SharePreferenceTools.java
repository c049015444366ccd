/*
 * Wraps a Context so callers can read every key and value of a named private preferences file as
 * one map.
 */
package com.evdanix.kj.kjb.utils;

import android.content.Context;

import java.util.Map;

/** Reads a whole preferences file. */
public class SharePreferenceTools {

	private final Context context;

	public SharePreferenceTools(Context context) {
		this.context = context;
	}

	/**
	 * A name with no file behind it yet gives an empty map.
	 */
	public Map<String, ?> getAll(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}
}
