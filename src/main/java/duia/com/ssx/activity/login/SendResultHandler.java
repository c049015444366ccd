package duia.com.ssx.activity.login;

import android.os.Handler;

/**
 * Built by the check-code screen but handed to no call, so it never receives a message.
 */
class SendResultHandler extends Handler {

	SendResultHandler(SendEmailActivity activity) {
	}
}
