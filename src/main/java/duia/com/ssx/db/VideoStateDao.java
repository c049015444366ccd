/*
 * Stores viewing progress for each user and video, namely the play position and whether the video
 * was watched to the end, in the videostate table created by VideoStateHelper. Reads and progress
 * updates match rows by videoId and userId, but findBoolean and delete match on videoId alone
 * across all users. Methods get the connection through getDB, which reopens it after closeDB.
 * Writers are synchronized on the instance, and findIsWatched and closeDB also take dbLock.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.VideoState;

import java.util.ArrayList;
import java.util.List;

public class VideoStateDao {

    private VideoStateHelper helper;
    private SQLiteDatabase db;

    /**
     * Monitor shared by findIsWatched and closeDB, so the database is not closed while that read
     * holds it.
     */
    private Object dbLock = new Object();

    public VideoStateDao(Context context) {
        helper = new VideoStateHelper(context);
        db = helper.getWritableDatabase();
    }


    /**
     * 获取数据库
     */
    public SQLiteDatabase getDB() {
        // Reopens the database when it is closed or was never opened, so the DAO stays usable
        // after closeDB.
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
            db.close();
        }
    }

    /**
     * 添加信息
     */
    public synchronized boolean add(VideoState videoState) {
        db = getDB();
        // Inserts without checking for an existing videoId and userId pair, so calling it twice
        // stores two rows; existing rows are changed through update.
        ContentValues values = new ContentValues();
        values.put("userId", videoState.getUserId());
        values.put("videoId", videoState.getVideoId());
        values.put("videoName", videoState.getVideoName());
        values.put("videoUrl", videoState.getVideoUrl());
        values.put("videoPlayLength", videoState.getVideoPlayLength());
        values.put("isWatch", videoState.getIsWatch());
        values.put("videoSubject", videoState.getVideoSubject());

        /* 如果insert返回-1表示插入一条数据失败，否则表示插入数据的行号 */
        return (db.insert("videostate", null, values) != -1);
    }

    /**
     * 查找一条信息
     *
     * @param videoId 视频id
     * @param userId  用户id
     */
    public VideoState findOne(String videoId, String userId) {
        db = getDB();
        Cursor cursor = db.query("videostate", null, "videoId=? AND userId=?",
                new String[]{videoId, userId}, null, null, null);

        // Never returns null. With no match the object keeps only its defaults, and with several
        // matching rows the loop leaves the last row's values.
        VideoState videoState = new VideoState();

        while (cursor.moveToNext()) {
            String videoName = cursor.getString(cursor.getColumnIndex("videoName"));
            String videoUrl = cursor.getString(cursor.getColumnIndex("videoUrl"));
            String videoPlayLength = cursor.getString(cursor.getColumnIndex("videoPlayLength"));
            String isWatch = cursor.getString(cursor.getColumnIndex("isWatch"));
            String videoSubject = cursor.getString(cursor.getColumnIndex("videoSubject"));

            videoState.setUserId(userId);
            videoState.setVideoId(videoId);
            videoState.setVideoName(videoName);
            videoState.setVideoUrl(videoUrl);
            videoState.setVideoPlayLength(videoPlayLength);
            videoState.setIsWatch(isWatch);
            videoState.setVideoSubject(videoSubject);

        }
        cursor.close();
        return videoState;
    }

    /**
     * 查找一个视频的记录是否看完
     */
    public boolean findIsWatched(String videoId, String userId) {
        synchronized (dbLock) {
            db = getDB();
            Cursor cursor = db.query("videostate", null, "videoId=? AND userId=?", new String[]{videoId, userId}, null, null, null);
            // Starts empty, so a missing row reads as not watched. With several matching rows the
            // last one decides, and only the exact text "true" gives true.
            String result = "";
            while (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("isWatch"));
            }
            cursor.close();
            return result.equals("true");
        }
    }

    /**
     * 根据videoId查找有无该条数据
     *
     * @param videoId 视频id
     */
    public boolean findBoolean(String videoId) {
        // Checks videoId across every user's rows, so it reports true if any user has a record for
        // this video.
        getDB();
        Cursor query = helper.getWritableDatabase().query("videostate", null, "videoId=?", new String[]{videoId}, null, null, null);
        boolean b = query.moveToNext();
        query.close();
        return b;
    }

    /**
     * 更新部分信息，主要用于更新视频看的进度到哪
     */
    public synchronized boolean update(VideoState videoState) {
        db = getDB();
        String videoId = videoState.getVideoId();
        String isWatch = videoState.getIsWatch();
        String videoPlayLength = videoState.getVideoPlayLength();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isWatch", isWatch);
        values.put("videoPlayLength", videoPlayLength);
        // Matches on videoId and userId, so only this user's row gets the new progress.
        // Returns false when no row exists.
        int update = writableDatabase.update("videostate", values, "videoId = ? AND userId = ?",
                new String[]{videoId, videoState.getUserId()});
        return update > 0;
    }

    /**
     * 删除信息
     */
    public synchronized boolean delete(String videoId) {
        // Removes the rows of every user for this videoId, not only one user's.
        db = getDB();
        int flag = db.delete("videostate", "videoId=?", new String[]{videoId});
        return flag > 0;
    }

    /**
     * 查找所有的数据
     */
    public List<VideoState> findAll() {
        // Returns every user's rows in the order SQLite returns them; an empty table gives an
        // empty list.
        db = getDB();
        List<VideoState> models = new ArrayList<>();
        Cursor cursor = db.query("videostate", null, null, null, null, null, null,
                null);
        while (cursor.moveToNext()) {
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
            String videoName = cursor.getString(cursor.getColumnIndex("videoName"));
            String videoUrl = cursor.getString(cursor.getColumnIndex("videoUrl"));
            String videoPlayLength = cursor.getString(cursor.getColumnIndex("videoPlayLength"));
            String isWatch = cursor.getString(cursor.getColumnIndex("isWatch"));
            String videoSubject = cursor.getString(cursor.getColumnIndex("videoSubject"));

            // 创建实体类对象
            VideoState videoState = new VideoState();

            videoState.setUserId(userId);
            videoState.setVideoId(videoId);
            videoState.setVideoName(videoName);
            videoState.setVideoUrl(videoUrl);
            videoState.setVideoPlayLength(videoPlayLength);
            videoState.setIsWatch(isWatch);
            videoState.setVideoSubject(videoSubject);

            models.add(videoState);
        }
        cursor.close();
        return models;
    }


}
