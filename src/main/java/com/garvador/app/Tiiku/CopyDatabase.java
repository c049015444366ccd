/*
 * Copies a database file out of the app's assets into the app's databases folder under a new name.
 * It creates the folder and an empty target file when they are missing, and returns false as soon
 * as an IOException occurs, true otherwise.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyDatabase { //用于从Asset资源文件夹里面复制题目数据库
	public static boolean restoryDatabaseFromAsset(Context context,
			String databaseName, //需要创建的数据库文件名称
			String assetsBackupDatabaseName) //需要复制的题目数据库文件名称 
	{
		File file = Environment.getDataDirectory();
		// Builds the path as the system data directory followed by data/<package name>/databases.
		File file_dir = new File(file.getAbsolutePath() + File.separator
				+ "data" + File.separator + context.getPackageName()
				+ File.separator + "databases");
		if (!file_dir.exists())
			file_dir.mkdirs();

		File database = new File(file_dir.getAbsolutePath(), databaseName);

		InputStream inputStream = null;

		FileOutputStream outputStream = null;

		byte[] buffer = new byte[10240];

		if (!database.exists()) {
			try {
				database.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		if (database.exists()) {
			try {
			
					inputStream = context.getResources().getAssets()
							.open(assetsBackupDatabaseName);
					// A FileOutputStream opened this way truncates the file, so an existing
					// database of that name is overwritten on every call.
					outputStream = new FileOutputStream(database);

					int readsize = inputStream.read(buffer);

					// Copies in chunks of up to 10240 bytes, writing only the count returned by
					// each read until read returns -1 at end of stream.
					while (readsize != -1) { // 复制并保存数据库文件
						outputStream.write(buffer, 0, readsize);
						readsize = inputStream.read(buffer);
					}
					inputStream.close();
					outputStream.close();

			} catch (IOException s) {
				s.printStackTrace();
				return false;
			}
		}
		return true;
	}
	

}
