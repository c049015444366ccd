package duia.com.ssx.activity.login;

import android.os.Handler;
import android.os.Message;

import duia.com.ssx.utils.ToastUtils;

/**
 * Answer of the sign-up: the screen closes on success (the new account can sign in), else the
 * server's reason shows and the button works again.
 */
class RegistHandler extends Handler {

	private final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		activity.registButton.setClickable(true);
		if (msg.arg1 == 0) {
			ToastUtils.show(activity, "注册成功");
			activity.finish();
		} else {
			ToastUtils.show(activity, "注册失败：" + msg.obj);
		}
	}
}
