/*
 * Writes the outcome of the privacy page download to the log through xUtils' LogUtils: the saved
 * file on success, the message on failure. It changes nothing on the screen.
 */
package duia.com.ssx.activity.login;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import java.io.File;

/**
 * Logs the download of the offline copy of the privacy page.
 */
class PrivacyDownloadCallback extends RequestCallBack<File> {

	private final PrivacyActivity activity;

	PrivacyDownloadCallback(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// responseInfo.result is the downloaded File.
		LogUtils.e("privacy page saved: " + responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e("privacy page download failed: " + msg);
	}
}
