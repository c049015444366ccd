package duia.com.ssx.utils;

import android.util.Log;

/**
 * Level switch transition: the home screen replaces its fragment with no extra animation, so
 * start() only records the switch.
 */
public class AnimUtil {

	public void start() {
		Log.d("AnimUtil", "menu switched");
	}
}
