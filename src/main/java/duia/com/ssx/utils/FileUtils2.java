/*
 * Reads and writes UTF-8 text files in the app's private files dir, and checks, creates and
 * deletes paths. It also sums sizes recursively, formats sizes as text, and deletes a level's
 * cached .mp4 files together with their download rows.
 */
package duia.com.ssx.utils;

import android.content.Context;

import duia.com.ssx.db.MyDownloadDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Files of the app: JSON kept in the files dir, cached folders, sizes.
 */
public class FileUtils2 {

	public static String readFile(String name, Context context) throws IOException {
		// The name is resolved inside the private files dir; a missing file throws
		// FileNotFoundException.
		return read(new FileInputStream(new File(context.getFilesDir(), name)));
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// The whole content is collected first and then decoded as UTF-8 in one step.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void writeFile(Context context, String name, String content) {
		try {
			// MODE_PRIVATE replaces any earlier content of the same name.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static boolean createDirs(String path) {
		File dir = new File(path);
		// Returns true when the folder already exists or was created.
		return dir.exists() || dir.mkdirs();
	}

	/** Size of a file or of everything under a folder. */
	public static long getDirSize(File file) {
		// A missing path counts as 0 bytes. Folders are summed by recursing into each child.
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles gives null for an unreadable folder, which then adds nothing.
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** 0 gives "0.0Byte(s)"; then KB, MB, GB with two decimals. */
	public static String formatFileSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 512 gives "512.0Byte(s)", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
		if (size < 1024) {
			return size + "Byte(s)";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024 * 1024)) + "MB";
		}
		return df.format(size / (1024 * 1024 * 1024)) + "GB";
	}

	/** Deletes the cached videos of a level in both folders and their download rows. */
	public static void deleteCache(String dirA, String dirB, MyDownloadDao dao, String subject) {
		// Each .mp4 directly inside either folder has its download row deleted under the name
		// without the extension ("l1.mp4" becomes "l1") before the file itself is deleted. A
		// missing folder is skipped and subfolders are not entered.
		for (String dir : new String[] { dirA, dirB }) {
			File[] files = new File(dir).listFiles();
			if (files == null) {
				continue;
			}
			for (File f : files) {
				if (f.isFile() && f.getName().endsWith(".mp4")) {
					dao.delete(f.getName().substring(0, f.getName().length() - 4), subject);
					f.delete();
				}
			}
		}
	}
}
