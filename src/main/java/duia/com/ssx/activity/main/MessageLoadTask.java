/*
 * In the background, fetches the notice picture from the first URL and saves it as share.jpg in
 * the external cache. On the UI thread it then removes itself from the running tasks, clears the
 * requesting flag and opens a share chooser with the title as text. The image is attached as JPEG
 * when one was saved; otherwise the share falls back to plain text.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.FileUtils;

import java.io.File;

/**
 * Shares the notice: fetches its picture, then offers the title and picture to the share targets.
 */
class MessageLoadTask extends AsyncTask<String, Void, File> {

	private final WebMessageShowActivity activity;

	MessageLoadTask(WebMessageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected File doInBackground(String... urls) {
		// A null URL or a failed load both return null, which leads to a text-only share.
		Bitmap bitmap = urls[0] == null ? null : BitmapLoader.loadBitmap(urls[0]);
		if (bitmap == null) {
			return null;
		}
		File file = new File(activity.getExternalCacheDir(), "share.jpg");
		FileUtils.saveBitmap(bitmap, file);
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		// The task removes itself and resets the flag before starting the chooser, so that a later
		// share can start.
		WebMessageShowActivity.runningTasks.remove(this);
		activity.requesting = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, activity.title);
		if (file != null) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
