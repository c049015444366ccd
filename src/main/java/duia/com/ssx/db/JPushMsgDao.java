/*
 * Stores pushed-message records in two tables of the database that JPushMsgHelper opens.
 * INFO_TABLE holds bare msgID values, and MESSAGE_TABLE holds msgID with sku, title, publishTime
 * and img. Every method first calls getDB, which reopens the shared db field if an earlier call
 * closed it, so callers need no open step. The INFO_TABLE methods and the MESSAGE_TABLE existence
 * check and insert close the database when done, while the MESSAGE_TABLE read and delete methods
 * leave it open. Both add methods check for an existing msgID before inserting, so an id is added
 * at most once per table through them.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.MessageCache;
import duia.com.ssx.bean.PushMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class JPushMsgDao {
	private SQLiteDatabase db;
	private JPushMsgHelper msgHelper;


	/**
	 * Second monitor taken inside closeDB; besides the instance lock, it guards only the close.
	 */
	private Object dbLock = new Object();

	public JPushMsgDao(Context context) {
		msgHelper = new JPushMsgHelper(context);
		db = msgHelper.getWritableDatabase();
	}

	/**
	 * Callers ignore the return value and use the db field, which this call refreshes when it is
	 * null or was closed.
	 */
	public SQLiteDatabase getDB() {
		if (db == null || !db.isOpen()) {
			db = msgHelper.getWritableDatabase();
		}
		return db;
	}


	public synchronized void closeDB() {
		synchronized (dbLock) {
			if (db.isOpen())
				db.close();
		}
	}

	public boolean deleteOne(int id){
		getDB();

        getDB();
        String where = "msgID=" + id;
        // Because the id is an int, the clause reads like msgID=42. An id with no row gives false,
        // and if several rows share the id, all of them go and the result is true.
        int delete = db.delete(JPushMsgHelper.INFO_TABLE, where, null);
        closeDB();
        return delete > 0;
	}

	/**
	 * 判断key是否存在
	 */
	public boolean isExits(int key) {
		getDB();
		String where = "msgID=" + key;
		Cursor c = db.query(JPushMsgHelper.INFO_TABLE, null, where, null, null, null, null);
		boolean result = c.moveToNext();
		c.close();
		closeDB();
		return result;
	}

	public PushMessageInfo getMsgInfo(int key){
		PushMessageInfo messageInfo = new PushMessageInfo();

		getDB();
		String where = "msgID=" + key;
		Cursor cursor = db.query(JPushMsgHelper.INFO_TABLE, null, where, null, null, null, null);
		// When no row matches, the returned object keeps whatever id a new PushMessageInfo has, so
		// absence cannot be told from the result alone.
		if(cursor.moveToFirst()){
			messageInfo.setId(cursor.getInt(cursor.getColumnIndex("msgID")));
		}

		cursor.close();
		closeDB();
		return messageInfo;
	}
	/**
	 * 如果这条消息表里不存在，就添加到表中
	 */
	public boolean addMsgInfo(int key) {
		boolean rusult = false;
		// isExits closes the database before returning, which is why getDB is called again before
		// the insert.
		if(!isExits(key)){
			ContentValues cvs = new ContentValues();
			getDB();
			cvs.put("msgID", key);
			long row = db.insert(JPushMsgHelper.INFO_TABLE, null, cvs);
			closeDB();
			if (row != -1)
				rusult = true;
		}
		return  rusult;
	}

	public boolean isadded(int key) {
		getDB();
		String where = "msgID=" + key;
		Cursor c = db.query(JPushMsgHelper.MESSAGE_TABLE, null, where, null, null, null, null);
		boolean result = c.moveToNext();
		c.close();
		closeDB();
		return result;
	}

	public boolean addMsg(int id, int sku, String title, long time, String img) {
		// 已经存在的消息不需要添加
		boolean rusult = false;
		if(!isadded(id)){
			ContentValues cvs = new ContentValues();
			getDB();
			cvs.put("msgID", id);
			cvs.put("sku",sku);
			cvs.put("title",title);
			cvs.put("img",img);
			// publishTime is stored as text, and findData turns it back into a number with
			// Long.valueOf.
			cvs.put("publishTime", String.valueOf(time));
			long row = db.insert(JPushMsgHelper.MESSAGE_TABLE, null, cvs);
			closeDB();
			if (row != -1)
				rusult = true;
		}
		return  rusult;
	}

	public List<MessageCache> findData(int sku) {
        getDB();
        List<MessageCache> list = new ArrayList<MessageCache>();
        // Rows with sku 0 are returned for every sku: findData(3) yields the rows with sku 3 or 0,
        // ordered by publishTime descending. The database is left open afterwards.
        String sql = "sku=" + sku+" or "+"sku"+"=0";
        Cursor c = db.query(JPushMsgHelper.MESSAGE_TABLE, null, sql, null, null, null, "publishTime"+" DESC",null);
        while(c.moveToNext()){
        	int msgID = c.getInt(c.getColumnIndex("msgID"));
        	int Sku = c.getInt(c.getColumnIndex("sku"));
        	String title = c.getString(c.getColumnIndex("title"));
        	String time = c.getString(c.getColumnIndex("publishTime"));
        	String imgurl = c.getString(c.getColumnIndex("img"));
			MessageCache messagedata = new MessageCache();
			messagedata.setMessageid(msgID);
			messagedata.setSku(Sku);
			messagedata.setTitle(title);
			messagedata.setImgurl(imgurl);
			messagedata.setPublishtime(Long.valueOf(time));
			list.add(messagedata);
		}
		c.close();
		return list;
	}

	public boolean deleData(int sku) {
		getDB();
		// Removes the rows for the given sku and also every sku-0 row, the same filter findData
		// uses. Returns true if any row was removed.
		int i = db.delete(JPushMsgHelper.MESSAGE_TABLE, "sku"+"=? or "+"sku"+"=0", new String[]{String.valueOf(sku)});
		return i > 0;
	}

	public void deleteDataById(ArrayList<Integer> list) {
		getDB();
		for(int msgData :list){
			// One delete runs per id. An empty list deletes nothing, and ids with no row are
			// passed over without notice.
			db.delete(JPushMsgHelper.MESSAGE_TABLE, "msgID"+"=?", new String[]{String.valueOf(msgData)});
		}
	}
	public ArrayList<Integer> getAllId() {
		getDB();
		ArrayList<Integer> list = new ArrayList<>();
		// Ids come back in the same publishTime-descending order as findData, but across every
		// sku.
		Cursor c = db.query(JPushMsgHelper.MESSAGE_TABLE, null,null, null, null, null,"publishTime"+" DESC");
		while(c.moveToNext()){
        	int msgID = c.getInt(c.getColumnIndex("msgID"));
			list.add(msgID);
		}
		c.close();
		return list;
	}
}
