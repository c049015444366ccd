package com.evdanix.living_sdk.living;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time for the live screens: a new text replaces the one showing. */
public class LivingToast {

	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
