package duia.com.ssx.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Answer of the video list: kept on disk and shown, or the error picture on the first load.
 */
class ServerHandler2 extends Handler {

	private final VideoFragment fragment;

	ServerHandler2(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			String json = "{\"resInfo\":" + msg.obj + "}";
			fragment.saveFileToLocal(json);
			fragment.ParseGson(json);
		} else {
			fragment.dismissProgressDialog();
			if (fragment.is_first_net) {
				fragment.conn_error_img.setVisibility(View.VISIBLE);
			}
		}
	}
}
