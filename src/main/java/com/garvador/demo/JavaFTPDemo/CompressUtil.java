package com.garvador.demo.JavaFTPDemo;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Opens password-protected zips (downloaded videos).
 */
public class CompressUtil {

	/** Extracts the zip next to itself. */
	public static void unzip(String zipPath, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(zipPath);
		if (zipFile.isEncrypted()) {
			zipFile.setPassword(password);
		}
		zipFile.extractAll(new File(zipPath).getParent());
	}
}
