/*
 * Keeps last-played video records in the lastvideostate table that LastVideoStateHelper creates,
 * matching rows on the userId and videoSKU pair. add does not check that pair itself, so calling
 * findBoolean and then add or update is what keeps one row per pair. No method here closes the
 * database, so it stays open until closeDB is called, and getDB reopens it after that.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.LastVideoState;

public class LastVideoStateDao {
	private SQLiteDatabase db;
	private LastVideoStateHelper helper;

	public LastVideoStateDao(Context context) {
		helper = new LastVideoStateHelper(context);
		db = helper.getWritableDatabase();
	}

	public SQLiteDatabase getDB() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}

	public synchronized boolean add(LastVideoState last) {
		getDB();
		ContentValues cvs = new ContentValues();
		cvs.put("userId", last.getUserId());
		cvs.put("videoId", last.getVideoId());
		cvs.put("vId", last.getvId());
		cvs.put("videoLength", last.getVideoLength());
		cvs.put("videoPlayLength", last.getVideoPlayLength());
		cvs.put("videoName", last.getVideoName());
		cvs.put("videoSKU", last.getVideoSKU());
		// Inserts without any check, so a second add for the same user and SKU leaves two rows.
		long row = db.insert("lastvideostate", null, cvs);

		if (row != -1)
			return true;
		else
			return false;
	}

	public LastVideoState findOne(String key, String vsku) {
		getDB();
		String where = "userId=? AND videoSKU=?";
		Cursor c = db.query("lastvideostate", null, where, new String[]{key, vsku}, null, null, null);
		LastVideoState lvs = new LastVideoState();
		// If several rows match, each pass overwrites lvs, so the last row wins. With no match, an
		// unfilled LastVideoState is returned rather than null.
		while (c.moveToNext()) {
			String vId = c.getString(c.getColumnIndex("vId"));
			String videoId = c.getString(c.getColumnIndex("videoId"));
			String videoLength = c.getString(c.getColumnIndex("videoLength"));
			String videoPlayLength = c.getString(c.getColumnIndex("videoPlayLength"));
			String videoName = c.getString(c.getColumnIndex("videoName"));


			// userId and videoSKU are set from the arguments, not read from the cursor.
			lvs.setUserId(key);
			lvs.setVideoId(videoId);
			lvs.setvId(vId);
			lvs.setVideoLength(videoLength);
			lvs.setVideoPlayLength(videoPlayLength);
			lvs.setVideoName(videoName);
			lvs.setVideoSKU(vsku);
		}
		c.close();

		return lvs;
	}

	public synchronized void closeDB() {
		// Closes without an isOpen check. Later calls still work because getDB reopens a closed
		// database.
		db.close();
	}

	public boolean findBoolean(String key, String videosku) {
		getDB();
		String where = "userId=? AND videoSKU=?";
		Cursor c = db.query("lastvideostate", null, where, new String[]{key, videosku}, null, null, null);
		try {
			return c.moveToNext();
		} finally {
			c.close();
		}
	}

	public synchronized boolean update(String key, String vsku, LastVideoState last) {
		getDB();

		ContentValues cv = new ContentValues();
		// The row is matched by key and vsku, but every column, including userId and videoSKU, is
		// rewritten from last. A last holding different ids therefore moves the row to a new pair.
		cv.put("userId", last.getUserId());
		cv.put("videoId", last.getVideoId());
		cv.put("vId", last.getvId());
		cv.put("videoLength", last.getVideoLength());
		cv.put("videoPlayLength", last.getVideoPlayLength());
		cv.put("videoName", last.getVideoName());
		cv.put("videoSKU", last.getVideoSKU());

		String where = "userId=? AND videoSKU=?";
		int i = db.update("lastvideostate", cv, where, new String[]{key, vsku});
		return i > 0;
	}

	public synchronized boolean delete(String key, String vsku) {
		getDB();
		String where = "userId=? AND videoSKU=?";
		int i = db.delete("lastvideostate", where, new String[]{key, vsku});
		return i > 0;
	}
}
