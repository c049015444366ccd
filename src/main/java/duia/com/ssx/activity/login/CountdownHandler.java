package duia.com.ssx.activity.login;

import android.os.Handler;
import android.os.Message;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.utils.ToastUtils;

/**
 * The check-code screen: the countdown before "resend" works again, and the answers of resend and
 * of the code check (a good code closes the screen: the new password is on its way by e-mail).
 */
class CountdownHandler extends Handler {

	static final int TICK = 1;

	private final SendEmailActivity activity;

	CountdownHandler(SendEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TICK) {
			activity.countdown--;
			if (activity.countdown > 0) {
				activity.sendNewButton.setEnabled(false);
				activity.countdownText.setText(activity.countdown + "秒后可重新发送");
			} else {
				activity.timer.cancel();
				activity.sendNewButton.setEnabled(true);
				activity.countdownText.setText("");
			}
		} else if (msg.what == ApiClient.RESEND_EMAIL) {
			ToastUtils.show(activity, msg.arg1 == 0 ? "验证码已发送" : "发送失败：" + msg.obj);
		} else if (msg.what == ApiClient.VERIFY_CODE) {
			activity.dismissProgressDialog();
			if (msg.arg1 == 0) {
				ToastUtils.show(activity, "新密码已发送到您的邮箱");
				activity.finish();
			} else {
				ToastUtils.show(activity, "验证码错误");
			}
		}
	}
}
