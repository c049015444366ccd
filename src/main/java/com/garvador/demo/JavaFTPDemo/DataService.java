package com.garvador.demo.JavaFTPDemo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.garvador.app.Utils.ZipFile.LZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file by FTP (or HTTP with flag_is_http) into localpath, optionally unzipping it,
 * and reports the progress in the preferences that getDownloadPercent reads.
 */
public class DataService extends Service {

	// Set by the callers before startService; kept for the screen that shows the download.
	public static Intent intent;
	public static Class<?> activity;
	public static Bundle bundleIntent;

	private static final String PREF = "data_service";

	/** The percent of localPath downloaded so far, 0 when it never started. */
	public static int getDownloadPercent(Context context, String localPath) {
		return context.getSharedPreferences(PREF, MODE_PRIVATE).getInt(localPath, 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent request, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				download(request);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(Intent request) {
		String path = request.getStringExtra("ftppath");
		// A path that is already a URL (the CC video file) is fetched as it stands.
		String url = request.getBooleanExtra("flag_is_http", false) || path.contains("://") ? path : "ftp://" + request.getStringExtra("username")
				+ ":" + request.getStringExtra("psw") + "@" + request.getStringExtra("ip") + path;
		String localPath = request.getStringExtra("localpath");
		boolean append = request.getBooleanExtra("flag_download_append", false);
		File file = new File(localPath);
		file.getParentFile().mkdirs();
		try {
			URLConnection connection = new URL(url).openConnection();
			if (append && file.exists()) {
				connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}
			long total = connection.getContentLength() + (append ? file.length() : 0);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			byte[] buffer = new byte[10240];
			long done = append ? file.length() : 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					getSharedPreferences(PREF, MODE_PRIVATE).edit().putInt(localPath, (int) (done * 100 / total)).commit();
				}
			}
			out.close();
			in.close();
			getSharedPreferences(PREF, MODE_PRIVATE).edit().putInt(localPath, 100).commit();
			if (request.getBooleanExtra("unzip_after_download", false)
					&& new LZipFile().unzipFile(request.getStringExtra("unzip_path"), localPath)
					&& request.getBooleanExtra("delete_after_unzip", false)) {
				file.delete();
			}
			tell(request.getStringExtra("succeed_message"));
		} catch (Exception e) {
			e.printStackTrace();
			tell(e.toString());
		}
		stopSelf();
	}

	private void tell(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
