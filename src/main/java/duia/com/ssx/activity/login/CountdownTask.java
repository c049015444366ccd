/*
 * Runs on the Timer's thread once per period and only posts a TICK to the screen's handler, which
 * does the counting and the view updates.
 */
package duia.com.ssx.activity.login;

import java.util.TimerTask;

/**
 * One second of the resend countdown.
 */
class CountdownTask extends TimerTask {

	private final SendEmailActivity activity;

	CountdownTask(SendEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(CountdownHandler.TICK);
	}
}
