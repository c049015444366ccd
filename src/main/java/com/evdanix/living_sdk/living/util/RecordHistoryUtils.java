/*
 * Replay positions are read and written by their vodMsg key through DB.getDB(context), which opens
 * the database when needed. saveHistory looks the row up first, so each vodMsg keeps a single row
 * that is updated in place.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/** The replay positions kept in the living SDK's database, one row per replay. */
public class RecordHistoryUtils {

	public static HistoryRecord getHistoryRecord(Context context, String vodMsg) throws DbException {
		return DB.getDB(context).findFirst(Selector.from(HistoryRecord.class).where("vodMsg", "=", vodMsg));
	}

	/**
	 * Each call overwrites progress and duration; a new row gets only its vodMsg set before them.
	 */
	public static void saveHistory(Context context, String vodMsg, int position, int duration) throws DbException {
		HistoryRecord record = getHistoryRecord(context, vodMsg);
		if (record == null) {
			record = new HistoryRecord();
			record.setVodMsg(vodMsg);
		}
		record.setProgress(position);
		record.setDuration(duration);
		DB.getDB(context).saveOrUpdate(record);
	}
}
