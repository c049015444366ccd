/*
 * Records, for each user and video, whether a question has been sent to the server, in the
 * videosendques table created by VideoSendQuesHelper. add inserts a row without checking for an
 * existing one, and update rewrites the fields of an existing row. findOne and findIsSendQues read
 * a row back by the pair of userId and videoId. Each method gets the connection through getDB,
 * which reopens it after closeDB; writers are synchronized on the instance and readers take no
 * lock.
 */
package duia.com.ssx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import duia.com.ssx.bean.VideoSendQues;

/**
 * 视频问答推送
 */
public class VideoSendQuesDao {
    private VideoSendQuesHelper helper;
    private SQLiteDatabase db;


    public VideoSendQuesDao(Context context) {
        helper = new VideoSendQuesHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDB() {
        db.close();
    }

    /**
     * 获取数据库
     */
    public SQLiteDatabase getDB() {
        // Reopens the database when it is closed or was never opened, so closeDB is not final.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 添加信息
     *
     * @param videoSendQues 视频问答推送类
     * @return 是否添加成功 true:成功 false:失败
     */
    public synchronized boolean add(VideoSendQues videoSendQues) {
        //获取数据库
        db = getDB();
        // add does not look for an existing userId and videoId pair, so calling it twice stores
        // two rows; update is how an existing row gets changed.
        ContentValues values = new ContentValues();
        values.put("userId", videoSendQues.getUserId());
        values.put("videoId", videoSendQues.getVideoId());
        values.put("vId", videoSendQues.getvId());
        values.put("videoName", videoSendQues.getVideoName());
        values.put("videoSKU", videoSendQues.getVideoSKU());
        values.put("isSendQues", videoSendQues.getIsSendQues());
        /* 如果insert返回-1表示插入一条数据失败，否则表示插入数据的行号 */
        return (db.insert("videosendques", null, values) != -1);
    }

    /**
     * 查找一条信息
     *
     * @param userId  用户id
     * @param videoId 视频id
     */
    public VideoSendQues findOne(String userId, String videoId) {

        db = getDB();
        Cursor cursor = db.query("videosendques", null, "userId=? AND videoId=?",
                new String[]{userId, videoId}, null, null, null);

        // Always returns a new object, never null. When no row matches, only its defaults are set,
        // and when several rows match, the loop leaves the last row's values.
        VideoSendQues videoSendQues = new VideoSendQues();

        while (cursor.moveToNext()) {
            String vId = cursor.getString(cursor.getColumnIndex("vId"));
            String videoName = cursor.getString(cursor.getColumnIndex("videoName"));
            String videoSKU = cursor.getString(cursor.getColumnIndex("videoSKU"));
            String isSendQues = cursor.getString(cursor.getColumnIndex("isSendQues"));

            videoSendQues.setUserId(userId);
            videoSendQues.setVideoId(videoId);
            videoSendQues.setvId(vId);
            videoSendQues.setVideoName(videoName);
            videoSendQues.setVideoSKU(videoSKU);
            videoSendQues.setIsSendQues(isSendQues);
        }
        cursor.close();
        return videoSendQues;
    }

    /**
     * 查找一条信息的 是否已经向服务器发送过问了
     *
     * @param userId  用户id
     * @param videoId 视频id
     * @return 是否发送过视频问答 true:发送过 false:未发
     */
    public boolean findIsSendQues(String userId, String videoId) {

        db = getDB();
        Cursor cursor = db.query("videosendques", null, "userId=? AND videoId=?",
                new String[]{userId, videoId}, null, null, null);

        // Defaults to "false", so a missing row reads as not sent. Only the exact text "true"
        // counts, and a null column value also gives false.
        String isSendQues = "false";

        if (cursor.moveToNext()) {
            isSendQues = cursor.getString(cursor.getColumnIndex("isSendQues"));
        }
        cursor.close();
        return "true".equals(isSendQues);
    }

    /**
     * 更新一条信息
     */
    public synchronized boolean update(String userId, String videoId, VideoSendQues videoSendQues) {
        db = getDB();
        ContentValues values = new ContentValues();

        values.put("vId", videoSendQues.getvId());
        values.put("videoName", videoSendQues.getVideoName());
        values.put("videoSKU", videoSendQues.getVideoSKU());
        values.put("isSendQues", videoSendQues.getIsSendQues());

        // userId and videoId are the match keys and are not rewritten. Returns false when no row
        // exists, so the first record has to go through add.
        int flag = db.update("videosendques", values, "userId=? AND videoId=?",
                new String[]{userId, videoId});

        return flag > 0;
    }


}
