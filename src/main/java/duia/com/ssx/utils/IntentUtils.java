package duia.com.ssx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	public static void startActivity(Context context, Class<?> target) {
		context.startActivity(new Intent(context, target));
	}

	/** Goes (back) to the target screen and closes the current one. */
	public static void startActivityAndFinish(Activity activity, Class<?> target) {
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}
}
