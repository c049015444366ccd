/*
 * Saves the result of each Umeng update check as the boolean preference "is_version_update".
 */
package duia.com.ssx.activity.usercenter;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * Result of the update check: whether a new version is there.
 */
class UmengUpdateCallback implements UmengUpdateListener {

	private final UserCenterActivity activity;

	UmengUpdateCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Only UpdateStatus.Yes stores true. Any other status stores false and overwrites an
		// earlier true.
		PreferenceUtils.putBoolean(activity, "is_version_update", updateStatus == UpdateStatus.Yes);
	}
}
