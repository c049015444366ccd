/*
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent, a discontinued jar): the
 * update check finds no newer version, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
