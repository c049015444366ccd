/*
 * Runs off the main thread: loads the avatar from the URL, writes it to external storage under the
 * user's id, then posts the processed bitmap to the avatar view on the UI thread. When the load
 * returns null, neither the file nor the view is touched.
 */
package duia.com.ssx.activity.usercenter;

import android.graphics.Bitmap;
import android.os.Environment;
import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.FileUtils;
import java.io.File;

/**
 * Fetches the avatar, keeps the offline copy (picImages/photo<id>.jpg) and shows it.
 */
class AvatarDownloader implements Runnable {

	private final UserCenterActivity activity;
	private final String url;

	AvatarDownloader(UserCenterActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		final Bitmap bitmap = BitmapLoader.loadBitmap(url);
		if (bitmap == null) {
			return;
		}
		FileUtils.saveBitmap(bitmap, new File(Environment.getExternalStorageDirectory() + "/ZCSSX/picImages/photo" + activity.userId + ".jpg"));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.avatarImage.setImageBitmap(BitmapLoader.processBitmap(bitmap));
			}
		});
	}
}
