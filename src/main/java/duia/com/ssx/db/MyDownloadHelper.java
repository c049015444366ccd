/*
 * Creates and migrates the jsssx.db file that MyDownloadDao reads and writes, which holds the
 * single jsssx table. A fresh install runs FIRST_SQL at version 3 and gets every column at once. A
 * file from an older version is brought forward by onUpgrade, which adds the missing columns one
 * version step at a time inside a transaction.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.util.LogUtils;

public class MyDownloadHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "jsssx.db";

    public static final String INFO_TABLE = "jsssx";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing files; each new column
     * needs both a case there and an entry in FIRST_SQL.
     */
    private static final int VSERSION = 3;

    /**
     * The default gives rows that existed before the upgrade the value 'false' in the new column.
     */
    private static final String ADD_COLUMN = "ALTER TABLE jsssx ADD COLUMN is_save_sd TEXT default 'false'";

    private static final String ADD_COLUMN_NEWPATH = "ALTER TABLE jsssx ADD COLUMN is_newpath TEXT default 'false'";

    private static final String FIRST_SQL = "create table jsssx (id integer primary key autoincrement," +
            "db_video_id interger," +
            "title varchar(20)," +
            "videoId varchar(100)," +
            "size varchar(20)," +
            "videoPath varchar(100) ," +
            "lecturePath varchar(100)," +
            "downloadState varchar(20)," +
            "userId varchar(20)," +
            "videoSubject varchar(20)," +
            "is_save_sd TEXT," +
            "is_newpath TEXT)";

    public MyDownloadHelper(Context context) {
        super(context, DB_NAME, null, VSERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FIRST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.e("数据库升级onUpgrade方法调用");
        try {
            db.beginTransaction();
            // Runs each version step after oldVersion up to newVersion. For example, going from 1
            // to 3 adds is_save_sd and then is_newpath, while going from 2 to 3 adds only
            // is_newpath.
            for (int oldVersions = oldVersion + 1; oldVersions <= newVersion; oldVersions++) {
                switch (oldVersions) {
                    case 2:
                        LogUtils.e("数据库升级了2：添加一个字段is_save_sd");
                        db.execSQL(ADD_COLUMN);
                        break;
                    case 3:
                        db.execSQL(ADD_COLUMN_NEWPATH);
                        break;
                    default:
                        break;
                }
            }
            // Reached only when every step succeeded. On an exception this line is skipped, so
            // endTransaction rolls back all steps and the error is only printed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
