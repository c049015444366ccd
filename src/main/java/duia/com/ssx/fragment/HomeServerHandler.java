package duia.com.ssx.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Answers of the home page's requests (the page makes none yet).
 */
class HomeServerHandler extends Handler {

	private final HomeNewFragment fragment;

	HomeServerHandler(HomeNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() != null) {
			fragment.checkIsFirstStudyPractice();
		}
	}
}
