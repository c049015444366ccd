/*
 * Manages download records in the LeDownloadHelper table, looked up either by fileName or by the
 * uu and vu pair. Most public methods are synchronized on the instance and open the shared db
 * through getDB. The lookups, the single insert and the single delete then close it, so nested
 * calls such as addListToLeDB calling isExits and addOneToLeDB each reopen it.
 * addSSXDownloadDBToLeTVDownload copies entries from a MyDownloadDao into this table: it builds
 * LeDownloadInfo objects with createLeDownloadInfo and hands them to addListToLeDB, which skips
 * pairs already present.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.utils.CachePathUtils;

import java.util.ArrayList;
import java.util.List;

public class LeDownloadDao {

	private SQLiteDatabase db;
	private LeDownloadHelper helper;


	/**
	 * Inner lock for closeDB, held together with the instance monitor.
	 */
	private Object dbLock = new Object();

	public LeDownloadDao(Context context) {
		helper = new LeDownloadHelper(context);
		db = helper.getWritableDatabase();
	}
	

	
	public SQLiteDatabase getDB() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}
	
	public synchronized void closeDB() {
		synchronized (dbLock) {
			if (db.isOpen())
				db.close();
		}
	}

	/**
	 * 通过文件名删除
	 */
	public synchronized boolean deleteOne(String key){
		getDB();

        getDB();
        String where = "fileName" + "=?";
        // Returns true only if at least one row had that file name.
        int delete = db.delete(LeDownloadHelper.INFO_TABLE, where,new String[]{key});
        closeDB();
        return delete > 0;
	}

	/**
	 * 判断key是否存在
	 * 通过文件名查询
	 */
	public synchronized boolean isExits(String key) {
		getDB();
		String where = "fileName" + "=?";
		Cursor c = db.query(LeDownloadHelper.INFO_TABLE, null, where, new String[]{key}, null, null, null);
		boolean result = c.moveToNext();
		c.close();
		closeDB();
		return result;
	}


	/**
	 * 判断key是否存在
	 * 通过uu与vu查询
	 */
	public synchronized boolean isExits(String uu,String vu) {
		getDB();
		String where = "uu" + "=? AND " + "vu" + "=?";
		// Both values must match within the same row.
		Cursor c = db.query(LeDownloadHelper.INFO_TABLE, null, where, new String[]{uu, vu}, null, null, null);
		boolean result = c.moveToNext();
		c.close();
		closeDB();
		return result;
	}

	public synchronized List<LeDownloadInfo> findAllLeTV() {
		getDB();
		List<LeDownloadInfo> list = new ArrayList<LeDownloadInfo>();
		// Only fileName, vu, uu and fileSavePath are copied into each LeDownloadInfo, so the other
		// fields keep their defaults. The database is left open afterwards.
		Cursor c = db.query(LeDownloadHelper.INFO_TABLE, null, null, null, null, null, null, null);
		while (c.moveToNext()) {
			String fileName = c.getString(c.getColumnIndex("fileName"));
			String vu = c.getString(c.getColumnIndex("vu"));

			String uu = c.getString(c.getColumnIndex("uu"));

			String fileSavePath = c.getString(c.getColumnIndex("fileSavePath"));

			LeDownloadInfo info = new LeDownloadInfo();
			info.setFileName(fileName);
			info.setFileSavePath(fileSavePath);
			info.setUu(uu);
			info.setVu(vu);
			list.add(info);
		}
		c.close();
		return list;
	}



	public  synchronized boolean addOneToLeDB(LeDownloadInfo info){
		getDB();
		ContentValues values=new ContentValues();

		values.put("fileName",info.getFileName());
		values.put("fileSavePath",info.getFileSavePath());
        values.put("state",info.getState());
		values.put("downloadUrl",info.getDownloadUrl());
		values.put("downloadState",info.getDownloadState());
		values.put("vu",info.getVu());
		values.put("uu",info.getUu());
		values.put("retryCount",info.getRetryCount());
		values.put("autoResume",info.getAutoResume());
		values.put("progress",info.getProgress());
		values.put("autoRename",info.getAutoRename());
        values.put("fileLength",info.getFileLength());
		values.put("downloadUrl",info.getDownloadUrl());
		// insert returns -1 on failure, and that is turned into false here.
		long row = db.insert(LeDownloadHelper.INFO_TABLE, null, values);
		closeDB();
		if (row != -1)
			return true;
		else
			return false;
	}

	public  synchronized boolean addListToLeDB(List<LeDownloadInfo> list){
		boolean result=false;

		for(int i=0;i<list.size();i++){
			LeDownloadInfo info=list.get(i);
			// The existence check runs for each item against the table, so if the list holds the
			// same pair twice, the first copy is inserted and the later one is skipped.
			if(!isExits(info.getUu(), info.getVu())){
				// result becomes true when an insert returns false, so the method returns true
				// only if some insert failed. Entries that were already present change nothing.
				if(!addOneToLeDB(info)){
					result=true;
				}
			}
		}



		return  result;
	}

	public synchronized boolean addSSXDownloadDBToLeTVDownload(MyDownloadDao ssxDB, String who, String who2){
		List<CachedShow> cachedShows = ssxDB.findAllBySub(who2);

		boolean result=false;
		List<LeDownloadInfo> leDownloadInfoList=null;
		if(cachedShows!=null && cachedShows.size()>0){
			leDownloadInfoList=new ArrayList<>();
		for (int i=0;i<cachedShows.size();i++){
			final CachedShow cachedShow=cachedShows.get(i);

			// Only shows whose download state string is "true" are copied.
			if(cachedShow.getDownloadState().equals("true")){
				// The video id serves as both uu and vu. For example, id 57 gives uu = vu = "57",
				// which is also the pair isExits checks.
				String vuID=String.valueOf(cachedShow.getDb_video_id());
				if(!isExits(vuID,vuID)){
					String title=cachedShow.getTitle();
					boolean savesd=false;
					// Both flags come back as strings, and any value other than "true", null
					// included, counts as false.
					String saveSD = ssxDB.findIsSaveSD(title, who2);
					String isNewPath = ssxDB.findIsNewPath(title, who2);
					if ("true".equals(saveSD)) {
						savesd = true;
					} else {
						savesd = false;
					}
					boolean newPath;
					if ("true".equals(isNewPath)) {
						newPath = true;
					} else {
						newPath = false;
					}

					// who2 values other than "1" or "2" leave filePath empty. For who2 "1" and
					// title "abc", the path is getCacheDir(1, ...) + "/abc.mp4".
					String filePath = "";
					if (who2.equals("1")) {
						filePath = CachePathUtils.getCacheDir(1, savesd, newPath) + "/" + title + ".mp4";
					} else if (who2.equals("2")) {
						filePath = CachePathUtils.getCacheDir(2, savesd, newPath) + "/" + title + ".mp4";
					}

					// fileLength is passed as 100, and createLeDownloadInfo sets progress equal to
					// it.
					LeDownloadInfo leDownloadInfo=createLeDownloadInfo(vuID, vuID, 100, title, filePath, cachedShow.getVideoPath());
					leDownloadInfoList.add(leDownloadInfo);
				}
			}
		}
	}
		// The list stays null when ssxDB returned no shows, so result stays false. A list that
		// filtering left empty still goes to addListToLeDB, which then returns false.
		if(leDownloadInfoList!=null) {
			result = addListToLeDB(leDownloadInfoList);
		}
		return result;
	}

	public LeDownloadInfo createLeDownloadInfo(String uu,String vu,int fileLength,String fileName,String fileSavePath,String downloadUrl){
		LeDownloadInfo leDownloadInfo=new LeDownloadInfo();
		// Every record built here gets state 5, downloadState 3, zeroed retry and auto flags, and
		// progress set equal to fileLength.
		leDownloadInfo.setState(5);
		leDownloadInfo.setFileName(fileName);
		leDownloadInfo.setUu(uu);
		leDownloadInfo.setVu(vu);
		leDownloadInfo.setDownloadState(3);
		leDownloadInfo.setFileLength(fileLength);
		leDownloadInfo.setProgress(fileLength);
		leDownloadInfo.setAutoRename(0);
		leDownloadInfo.setAutoResume(0);
		leDownloadInfo.setRetryCount(0);
		leDownloadInfo.setDownloadUrl(downloadUrl);
		leDownloadInfo.setFileSavePath(fileSavePath);
		return  leDownloadInfo;
	}

	public synchronized boolean updatepath(int vu,String path) {
		getDB();

		ContentValues values = new ContentValues();
		values.put("fileSavePath", path);

		String where = "vu" + "=?";
		// The int vu is bound as a string, so 57 matches rows whose vu is "57". The database stays
		// open afterwards.
		int i = db.update(LeDownloadHelper.INFO_TABLE, values, where, new String[]{String.valueOf(vu)});
		return i > 0;
	}
}
