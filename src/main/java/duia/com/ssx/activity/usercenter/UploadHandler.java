package duia.com.ssx.activity.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.utils.ToastUtils;

/**
 * Answer of the avatar upload: the new avatar shows, or a toast says it failed.
 */
class UploadHandler extends Handler {

	private final UserCenterActivity activity;

	UploadHandler(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != ApiClient.UPLOAD_AVATAR) {
			return;
		}
		activity.loadingLayout.setVisibility(View.GONE);
		if (msg.arg1 == 0 && activity.avatarBitmap != null) {
			activity.avatarImage.setImageBitmap(activity.avatarBitmap);
		} else if (msg.arg1 != 0) {
			ToastUtils.show(activity, "--头像上传失败--");
		}
	}
}
