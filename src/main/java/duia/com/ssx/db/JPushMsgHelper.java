/*
 * Defines the jpushMsg.db schema at version 2 with two tables, each keyed by an autoincrement id
 * and each holding a msgID column.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JPushMsgHelper extends SQLiteOpenHelper {

    private static final int VERSION = 2;
    private static final String DB_NAME = "jpushMsg.db";
    public static final String INFO_TABLE = "com_jpush_msginfo";
    public static final String MESSAGE_TABLE = "messagetable";


    public JPushMsgHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + INFO_TABLE + " (id integer primary key autoincrement, " +
                "msgID" + " integer)");

        // publishTime is declared TEXT, so JPushMsgDao writes it as a string and parses it back on
        // read.
        db.execSQL("create table " + MESSAGE_TABLE + " (id integer primary key autoincrement, " +
                "msgID" + " integer," +"sku"+" integer," +"title"+" TEXT,"+"publishTime"+" TEXT,"+"img"+" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to version 2 is handled: a version-1 database gets
        // MESSAGE_TABLE added and keeps its INFO_TABLE rows. Other version pairs leave the schema
        // untouched.
        if(oldVersion == 1 && newVersion == 2){
            db.execSQL("create table " + MESSAGE_TABLE + " (id integer primary key autoincrement, " +
                    "msgID" + " integer," +"sku"+" integer," +"title"+" TEXT,"+"publishTime"+" TEXT,"+"img"+" TEXT)");
        }
    }

}
