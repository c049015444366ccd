/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the URL, chapter name
 * and level folder from the extras and streams the HTTP response into the chapter's .docx file. It
 * then broadcasts the outcome and the chapter name, limited to this app's package.
 */
package duia.com.ssx.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chapter's lecture .docx to /ZCSSX/lecture/<level>/<chapter>.docx on the card, then
 * broadcasts "duia.com.ssx.LectureReceiver" with download_finished "finish" or "fail".
 */
public class DownloadLectureIntentService extends IntentService {

	public DownloadLectureIntentService() {
		super("DownloadLectureIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("download_lecture_url");
		String chapterName = intent.getStringExtra("download_ppt_chapter_Name");
		String level = intent.getStringExtra("download_fileName");
		File dir = new File(Environment.getExternalStorageDirectory() + "/ZCSSX/lecture/" + level);
		File file = new File(dir, chapterName + ".docx");
		String result = "finish";
		try {
			// The return value is ignored. If the folder cannot be made, opening the file below
			// throws and the result becomes "fail".
			dir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read timeouts make a stalled server end as "fail" instead of
			// blocking the worker.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, and the loop also stops on 0.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes any partly written file, so a failed download does not leave a half .docx
			// under the chapter's name.
			file.delete();
			result = "fail";
		}
		Intent done = new Intent("duia.com.ssx.LectureReceiver");
		// setPackage restricts delivery to receivers inside this app.
		done.setPackage(getPackageName());
		done.putExtra("download_finished", result);
		done.putExtra("chapter_Name", chapterName);
		sendBroadcast(done);
	}
}
