/*
 * Writes a bitmap as a JPEG at quality 100 to the given file, creating the parent folders first.
 * IOExceptions are printed and swallowed, so callers get no failure signal.
 */
package duia.com.ssx.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static void saveBitmap(Bitmap bitmap, File file) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
