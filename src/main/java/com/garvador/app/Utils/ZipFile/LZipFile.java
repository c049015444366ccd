package com.garvador.app.Utils.ZipFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip file into a folder.
 */
public class LZipFile {

	/**
	 * Extracts every entry of zipPath under destDir (which ends with a separator); false when the
	 * zip cannot be read or written out.
	 */
	public boolean unzipFile(String destDir, String zipPath) {
		byte[] buffer = new byte[10240];
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
			try {
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					File file = new File(destDir + entry.getName());
					String destPath = new File(destDir).getCanonicalPath();
					String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
					String filePath = file.getCanonicalPath();
					if (!filePath.equals(destPath) && !filePath.startsWith(destPrefix)) {
						return false;
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
