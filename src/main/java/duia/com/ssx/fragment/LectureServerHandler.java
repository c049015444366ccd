package duia.com.ssx.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Answer of the lecture list: kept on disk and shown, or the error picture on the first load.
 */
class LectureServerHandler extends Handler {

	private final LectureFragment fragment;

	LectureServerHandler(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.dismissProgressDialog();
		if (msg.arg1 == 0) {
			String json = "{\"resInfo\":" + msg.obj + "}";
			fragment.saveFileToLocal(json);
			fragment.ParseGson(json);
		} else if (fragment.is_first_net) {
			fragment.conn_error_img.setVisibility(View.VISIBLE);
		}
	}
}
