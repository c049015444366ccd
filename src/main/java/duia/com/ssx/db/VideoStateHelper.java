/*
 * Creates the videostate.db file with a single videostate table at version 1 for VideoStateDao.
 * Play progress is stored as text in videoPlayLength and the watched flag as text in isWatch.
 * onUpgrade is empty, so raising the version leaves existing tables unchanged.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoStateHelper extends SQLiteOpenHelper {

    /*================================ 创建表 sql语句 ============================*/
    private static final String FIRST_SQL = "create table videostate " +
            "(id integer primary key autoincrement," +//自增长id
            "userId varchar(40)," +//用户id
            "videoId varchar(40)," +//视频id
            "videoName varchar(20)," +//视频名字
            "videoUrl varchar(20)," +//地址
            "videoPlayLength varchar(20)," +//当前视频播放的时长
            "isWatch varchar(20)," +//是否看完
            "videoSubject varchar(20)" +//科目
            ")";
    /*============================================================================*/


    public VideoStateHelper(Context context) {
        // File name and version 1; onCreate runs only when the file does not exist yet.
        super(context, "videostate.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FIRST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
