/*
 * Creates the videosendques.db file with a single videosendques table at version 1 for
 * VideoSendQuesDao. onUpgrade does nothing, so raising the version leaves existing tables
 * unchanged.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 视频提问推送记录数据库
 */
public class VideoSendQuesHelper extends SQLiteOpenHelper {

    /*================================ 创建表 sql语句 ============================*/
    private static final String FIRST_SQL = "create table videosendques " +
            "(id integer primary key autoincrement," +//自增长id
            "userId varchar(40)," +//用户id
            "videoId varchar(40)," +//视频id
            "vId varchar(20)," +//视频在线的id
            "videoName varchar(40)," +//视频名字
            "videoSKU varchar(20)," +//视频sku
            "isSendQues varchar(20)" +//是否向服务器发送过问题
            ")";
    /*============================================================================*/

    public VideoSendQuesHelper(Context context) {
        // File name and schema version 1; onCreate runs only when the file does not exist yet, and
        // raising the version calls the empty onUpgrade.
        super(context, "videosendques.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FIRST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
