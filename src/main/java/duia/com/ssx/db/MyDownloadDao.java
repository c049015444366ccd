/*
 * Keeps one row per downloaded video in the jsssx table of the database opened through
 * MyDownloadHelper, and maps rows to and from CachedShow objects. add, find, findBoolean,
 * findIsSaveSD, findIsNewPath, update and delete all match rows on the pair of title and
 * videoSubject. The title findBean and updateLecturePath match on title alone, and the int
 * findBean matches on db_video_id. Each method first calls getDB, so the connection is reopened
 * after closeDB. Writers are synchronized on the instance, find, findBoolean and closeDB also take
 * dbLock, and the remaining readers take no lock.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.CachedShow;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadDao {
    private MyDownloadHelper helper;
    /**
     * Shared connection, opened in the constructor and replaced by getDB whenever it has been
     * closed; each method reassigns it through getDB before use.
     */
    private SQLiteDatabase db;
    /**
     * Table name used by every query here; it has to match the table created by FIRST_SQL in
     * MyDownloadHelper, which spells the name out separately.
     */
    public static final String INFO_TABLE = "jsssx";
    /**
     * Monitor for find, findBoolean and closeDB, separate from the instance monitor held by the
     * synchronized methods. closeDB takes both, so a close waits for any call holding either lock.
     */
    private Object dbLock = new Object();

    public MyDownloadDao(Context context) {
        helper = new MyDownloadHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Returns the cached connection, reopening it through the helper when it is null or closed,
     * for example after closeDB, so callers always get an open database.
     */
    public SQLiteDatabase getDB() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDB() {
        synchronized (dbLock) {
            // The next getDB call reopens the database, so closing does not leave the DAO
            // unusable.
            db.close();
        }
    }

    /**
     * 添加信息
     */
    public synchronized boolean add(CachedShow cachedShow) {
        //获取数据库
        db = getDB();
        // Each CachedShow field is copied into the column of the same name; the autoincrement id
        // is left for SQLite to assign.
        ContentValues values = new ContentValues();
        values.put("db_video_id", cachedShow.getDb_video_id());
        values.put("videoId", cachedShow.getVideoId());
        values.put("title", cachedShow.getTitle());
        values.put("size", cachedShow.getSize());
        values.put("videoPath", cachedShow.getVideoPath());
        values.put("lecturePath", cachedShow.getLecturePath());
        values.put("downloadState", cachedShow.getDownloadState());
        values.put("userId", cachedShow.getUserId());
        values.put("videoSubject", cachedShow.getVideoSubject());
        values.put("is_save_sd", cachedShow.getIs_save_sd());
        values.put("is_newpath", cachedShow.getIs_newpath());
        // Any existing row with the same title and videoSubject is removed before the insert, so
        // repeated adds replace the entry instead of duplicating it. findBoolean takes dbLock, and
        // delete re-enters this instance's monitor, which the calling thread already holds.
        boolean b = findBoolean(cachedShow.getTitle(), cachedShow.getVideoSubject());
        if (b) {
            delete(cachedShow.getTitle(), cachedShow.getVideoSubject());
        }
		/* 如果insert返回-1表示插入一条数据失败，否则表示插入数据的行号 */
        return (db.insert(INFO_TABLE, null, values) != -1);
    }

    /**
     * 根据videoname查找下载状态
     */
    public String find(String videoName, String videoSubject) {
        synchronized (dbLock) {
            db = getDB();
            Cursor query = db
                    .query(INFO_TABLE, null, "title=? AND videoSubject=?", new String[]{videoName, videoSubject}, null, null, null);
            // Returns an empty string when no row matches; if several rows match, the first row of
            // the query is used.
            String str = "";
            if (query.moveToFirst()) {
                str = query.getString(query.getColumnIndex("downloadState"));
            }
            query.close();
            return str;
        }
    }

    /**
     * 根据name 查找bean
     */
    public CachedShow findBean(String videoName) {
        // Stays null when no row has this title, so callers have to check for null.
        CachedShow contactsModel = null;
        db = getDB();
        // Matches on title only, so when the same title exists under two subjects the first row
        // returned is the one used.
        Cursor query = db.query(INFO_TABLE, null, "title=?",
                new String[]{videoName}, null, null, null);
        if (query.moveToFirst()) {
            int db_video_id = query.getInt(query.getColumnIndex("db_video_id"));
            String size = query.getString(query.getColumnIndex("size"));
            String videoPath = query.getString(query.getColumnIndex("videoPath"));
            String lecturePath = query.getString(query.getColumnIndex("lecturePath"));
            String downloadState = query.getString(query.getColumnIndex("downloadState"));
            String is_save_sd = query.getString(query.getColumnIndex("is_save_sd"));
            //创建实体类对象
            contactsModel = new CachedShow();
            contactsModel.setDb_video_id(db_video_id);
            // The title comes from the argument, not the row; videoId, userId, videoSubject and
            // is_newpath are not read, so those fields are left unset on the result.
            contactsModel.setTitle(videoName);
            contactsModel.setSize(size);

            contactsModel.setVideoPath(videoPath);
            contactsModel.setLecturePath(lecturePath);
            contactsModel.setDownloadState(downloadState);
            contactsModel.setIs_save_sd(is_save_sd);
        }
        query.close();
        return contactsModel;
    }

    /**
     * Same lookup keyed by db_video_id, with the int passed as a string argument. Unlike the title
     * variant, it also fills title, videoSubject and the is_newpath value through setHadSave, but
     * still leaves videoId and userId unset. Returns null when nothing matches.
     */
    public CachedShow findBean(int videoId) {
        CachedShow contactsModel = null;
        db = getDB();
        Cursor query = db.query(INFO_TABLE, null, "db_video_id=?",
                new String[]{String.valueOf(videoId)}, null, null, null);
        if (query.moveToFirst()) {
            int db_video_id = query.getInt(query.getColumnIndex("db_video_id"));
            String size = query.getString(query.getColumnIndex("size"));
            String videoPath = query.getString(query.getColumnIndex("videoPath"));
            String lecturePath = query.getString(query.getColumnIndex("lecturePath"));
            String downloadState = query.getString(query.getColumnIndex("downloadState"));
            String is_save_sd = query.getString(query.getColumnIndex("is_save_sd"));
            String videoName = query.getString(query.getColumnIndex("title"));
            String videoSubject = query.getString(query.getColumnIndex("videoSubject"));
            String is_newpath = query.getString(query.getColumnIndex("is_newpath"));

            //创建实体类对象
            contactsModel = new CachedShow();
            contactsModel.setDb_video_id(db_video_id);
            contactsModel.setTitle(videoName);
            contactsModel.setSize(size);
            contactsModel.setVideoPath(videoPath);
            contactsModel.setLecturePath(lecturePath);
            contactsModel.setDownloadState(downloadState);
            contactsModel.setIs_save_sd(is_save_sd);
            contactsModel.setVideoSubject(videoSubject);
            contactsModel.setHadSave(is_newpath);
        }
        query.close();
        return contactsModel;
    }

    /**
     * Works as an existence test: moveToNext on a fresh cursor moves to the first row, so the
     * result is true when at least one row has this title and subject. add uses it to decide
     * whether to delete first.
     */
    public boolean findBoolean(String title, String videoSubject) {
        synchronized (dbLock) {
            db = getDB();
            Cursor query = db
                    .query(INFO_TABLE, null, "title=? AND videoSubject=?", new String[]{title, videoSubject}, null, null, null);
            boolean str = query.moveToNext();
            query.close();
            return str;
        }
    }

    /**
     * Returns the is_save_sd text of the first matching row, or "false" when no row matches. Rows
     * that existed before the column was added read 'false' through its default in
     * MyDownloadHelper.
     */
    public String findIsSaveSD(String videoName, String videoSubject) {
        db = getDB();
        Cursor query = db
                .query(INFO_TABLE, null, "title=? AND videoSubject=?", new String[]{videoName, videoSubject}, null, null, null);
        String str = "false";
        if (query.moveToFirst()) {
            str = query.getString(query.getColumnIndex("is_save_sd"));
        }
        query.close();
        return str;
    }

    /**
     * Same as findIsSaveSD for the is_newpath column, again giving "false" when nothing matches.
     */
    public String findIsNewPath(String videoName, String videoSubject) {
        db = getDB();
        Cursor query = db
                .query(INFO_TABLE, null, "title=? AND videoSubject=?", new String[]{videoName, videoSubject}, null, null, null);
        String str = "false";
        if (query.moveToFirst()) {
            str = query.getString(query.getColumnIndex("is_newpath"));
        }
        query.close();
        return str;
    }

    /**
     * 提交下载状态
     */
    public synchronized boolean update(String videoName, String videoSubject, String downloadState) {
        db = getDB();
        ContentValues values = new ContentValues();
        values.put("downloadState", downloadState);
        // Changes only downloadState and never creates a row; it returns false when no row has
        // this title and subject, so add has to run first.
        int update = db.update(INFO_TABLE, values, "title=? AND videoSubject=?", new String[]{videoName, videoSubject});
        return update > 0;
    }

    /**
     * 删除信息
     */
    public synchronized boolean delete(String title, String videoSubject) {
        db = getDB();
        // Returns true if one or more rows were removed; every row with the pair is deleted at
        // once.
        int flag = db.delete(INFO_TABLE, "title=? AND videoSubject=?", new String[]{title, videoSubject});
        return flag > 0;
    }

    /**
     * 查找所有的数据
     */
    public List<CachedShow> findAll() {
        // Reads every row of every subject in the order SQLite returns them. is_newpath is not
        // read, so that field stays unset on the returned objects. An empty table gives an empty
        // list.
        db = getDB();
        List<CachedShow> models = new ArrayList<>();
        Cursor cursor = db.query(INFO_TABLE, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {

            int db_video_id = cursor.getInt(cursor.getColumnIndex("db_video_id"));
            String videoName = cursor.getString(cursor.getColumnIndex("title"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
            String lecturePath = cursor.getString(cursor.getColumnIndex("lecturePath"));
            String downloadState = cursor.getString(cursor.getColumnIndex("downloadState"));
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String videoSubject = cursor.getString(cursor.getColumnIndex("videoSubject"));
            String is_save_sd = cursor.getString(cursor.getColumnIndex("is_save_sd"));
            CachedShow contactsModel = new CachedShow();
            contactsModel.setDb_video_id(db_video_id);
            contactsModel.setTitle(videoName);
            contactsModel.setVideoId(videoId);
            contactsModel.setSize(size);
            contactsModel.setVideoPath(videoPath);
            contactsModel.setLecturePath(lecturePath);
            contactsModel.setDownloadState(downloadState);
            contactsModel.setUserId(userId);
            contactsModel.setVideoSubject(videoSubject);
            contactsModel.setIs_save_sd(is_save_sd);
            models.add(contactsModel);
        }
        cursor.close();
        return models;
    }

    /**
     * 资料存放地址信息提交
     */
    public synchronized boolean updateLecturePath(String videoId, String lecturePath) {
        db = getDB();
        ContentValues values = new ContentValues();
        values.put("lecturePath", lecturePath);
        // The videoId argument is matched against the title column, and every row with that title
        // in any subject gets the new lecturePath. Returns false when no row matched.
        int update = db.update(INFO_TABLE, values, "title = ?",
                new String[]{videoId});
        return update > 0;
    }

    /**
     * Same mapping as findAll, limited to rows whose videoSubject equals the argument; returns an
     * empty list, not null, when none match.
     */
    public List<CachedShow> findAllBySub(String videoSubject) {
        db = getDB();
        List<CachedShow> models = new ArrayList<>();
        Cursor cursor = db.query(INFO_TABLE, null, "videoSubject=?", new String[]{videoSubject}, null, null, null, null);
        while (cursor.moveToNext()) {

            int db_video_id = cursor.getInt(cursor.getColumnIndex("db_video_id"));
            String videoName = cursor.getString(cursor.getColumnIndex("title"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
            String lecturePath = cursor.getString(cursor.getColumnIndex("lecturePath"));
            String downloadState = cursor.getString(cursor.getColumnIndex("downloadState"));
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String videoSubject1 = cursor.getString(cursor.getColumnIndex("videoSubject"));
            String isSaveSD = cursor.getString(cursor.getColumnIndex("is_save_sd"));
            CachedShow contactsModel = new CachedShow();
            contactsModel.setDb_video_id(db_video_id);
            contactsModel.setTitle(videoName);
            contactsModel.setVideoId(videoId);
            contactsModel.setSize(size);
            contactsModel.setVideoPath(videoPath);
            contactsModel.setLecturePath(lecturePath);
            contactsModel.setDownloadState(downloadState);
            contactsModel.setUserId(userId);
            contactsModel.setVideoSubject(videoSubject1);
            contactsModel.setIs_save_sd(isSaveSD);
            models.add(contactsModel);
        }
        cursor.close();
        return models;
    }

}
