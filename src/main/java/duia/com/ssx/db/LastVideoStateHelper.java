/*
 * Creates lastvideostate.db at version 1 with a single lastvideostate table whose columns are all
 * varchar, matching the string values LastVideoStateDao stores.
 */
package duia.com.ssx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LastVideoStateHelper extends SQLiteOpenHelper {

	public LastVideoStateHelper(Context context) {
		super(context, "lastvideostate.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so longer values are stored whole.
        db.execSQL("create table " + "lastvideostate" + " (id integer primary key autoincrement," +
                "userId" + " varchar(40)," +
                "videoId" + " varchar(40)," +
                "vId" + " varchar(20)," +
                "videoLength" + " varchar(20)," +
                "videoPlayLength" + " varchar(40)," +
                "videoName" + " varchar(40)," +
                "videoSKU" + " varchar(20)" + ")");

	}

	/**
	 * Upgrades do nothing, so raising the version would keep the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}

}
