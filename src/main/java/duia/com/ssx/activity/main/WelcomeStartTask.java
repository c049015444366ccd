package duia.com.ssx.activity.main;

import android.content.Intent;

/**
 * Shows the splash for a moment, then opens the home screen (passing on the class-notify flag
 * under the name the home screen reads) and closes the splash.
 */
class WelcomeStartTask implements Runnable {

	static final long SPLASH_MILLIS = 1500;

	private final WelcomeActivity activity;
	private final String notifyFlag;

	WelcomeStartTask(WelcomeActivity activity, String notifyFlag) {
		this.activity = activity;
		this.notifyFlag = notifyFlag;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SPLASH_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, HomeActivity.class);
				intent.putExtra("duiaSSX_class_notify", notifyFlag);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}
}
