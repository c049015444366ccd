package duia.com.ssx.activity.main;

import android.widget.Toast;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Result of the manual update check: a toast when the version is the latest.
 */
class AboutUpdateListener implements UmengUpdateListener {

	private final AboutActivity activity;

	AboutUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus == UpdateStatus.No) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
