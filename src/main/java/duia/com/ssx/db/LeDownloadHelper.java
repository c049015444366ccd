/*
 * Creates LecloudDownload.db at version 1 with the single table that LeDownloadDao reads and
 * writes; the table name inside FIST_SQL is the same as INFO_TABLE.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LeDownloadHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "LecloudDownload.db";
    private static final String FIST_SQL="create table com_lecloud_download_info_LeDownloadInfo (id integer primary key autoincrement," +
            "retryCount interger," +
            "autoResume interger," +
            "fileName TEXT," +
            "vu TEXT," +
            "fileSavePath TEXT," +
            "progress interger," +
            "autoRename interger," +
            "downloadUrl TEXT," +
            "state interger," +
            "downloadState interger," +
            "uu TEXT," +
            "fileLength interger" + ")";

    /**
     * LeDownloadDao reaches the table only through this name, so it has to stay equal to the name
     * written in FIST_SQL or its queries hit a missing table.
     */
    public static final String INFO_TABLE = "com_lecloud_download_info_LeDownloadInfo";


    public LeDownloadHelper(Context context) {
        super(context, DB_NAME,null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FIST_SQL);
    }

    /**
     * Upgrades change nothing, so a version bump keeps the existing table and its data as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
