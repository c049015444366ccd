package duia.com.ssx.activity.main;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * Result of the update check: whether a new version is there (shown in the user centre).
 */
class UmengListener implements UmengUpdateListener {

	private final HomeActivity activity;

	UmengListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		PreferenceUtils.putBoolean(activity, "is_version_update", updateStatus == UpdateStatus.Yes);
	}
}
