package com.evdanix.kj.kjb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.kj.kjb.entity.KjbCategory;

import java.util.ArrayList;
import java.util.List;

import duia.com.ssx.application.SoftApplication;

/** The categories of each forum group, kept in kjbXutils.db as the server last gave them. */
public class CategoryDao {

	private static SQLiteDatabase db() {
		SQLiteDatabase db = new DataBaseHelper(SoftApplication.instance, "kjbXutils.db", null, 1).getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS kjb_category (id INTEGER, gid INTEGER, type INTEGER, category TEXT, appCate INTEGER)");
		return db;
	}

	/** The cached categories of the group, in the server's order (empty when none are cached). */
	public static List<KjbCategory> getCategoryIdByGid(int gid) {
		List<KjbCategory> list = new ArrayList<KjbCategory>();
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery("SELECT id, type, category, appCate FROM kjb_category WHERE gid = ? ORDER BY rowid",
				new String[] { "" + gid });
		while (c.moveToNext()) {
			KjbCategory k = new KjbCategory();
			k.setId(c.getInt(0));
			k.setType(c.getInt(1));
			k.setCategory(c.getString(2));
			k.setAppCate(c.getInt(3));
			list.add(k);
		}
		c.close();
		db.close();
		return list;
	}

	/** Replaces the cached categories of the group. */
	public static void save(int gid, List<KjbCategory> categories) {
		SQLiteDatabase db = db();
		db.delete("kjb_category", "gid = ?", new String[] { "" + gid });
		for (KjbCategory k : categories) {
			ContentValues v = new ContentValues();
			v.put("id", k.getId());
			v.put("gid", gid);
			v.put("type", k.getType());
			v.put("category", k.getCategory());
			v.put("appCate", k.getAppCate());
			db.insert("kjb_category", null, v);
		}
		db.close();
	}
}
