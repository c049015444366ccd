package duia.com.ssx.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.FileUtils;

import java.io.File;

/**
 * Fetches the user's avatar, keeps a copy as photo<User_id>.jpg for offline use and shows it round
 * on the home bar and in the menu (the default picture when there is none).
 */
class AvatarRunnable implements Runnable {

	private final HomeActivity activity;
	private final String url;

	AvatarRunnable(HomeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapLoader.loadBitmap(url);
		if (bitmap != null) {
			FileUtils.saveBitmap(bitmap, new File(HomeActivity.PHOTO_DIR, "photo" + activity.user_Id + ".jpg"));
		} else {
			bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ssx_tx);
		}
		final Bitmap round = BitmapLoader.toRoundBitmap(bitmap);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.head_bitmap = round;
				activity.iv_home_user_pic.setImageBitmap(round);
				activity.iv_sliding_user_pic.setImageBitmap(round);
			}
		});
	}
}
