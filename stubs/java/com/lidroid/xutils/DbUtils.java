/*
 * Stand-in for xUtils 2 (not served by Maven Central): DbUtils, an entity store over SQLite.
 * One table per entity class (its simple name), one column per instance field, "id" the
 * primary key (an id of 0 on insert takes the next row id); an enum field is kept by its name.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<String, DbUtils> dbs = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getApplicationContext().getDatabasePath(dbName).getPath();
        DbUtils utils = dbs.get(path);
        if (utils == null || !utils.db.isOpen()) {
            context.getApplicationContext().getDatabasePath(dbName).getParentFile().mkdirs();
            utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
            dbs.put(path, utils);
        }
        return utils;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private synchronized void table(Class<?> type) {
        if (tables.add(type)) {
            // The table takes the class's simple name, whereas xUtils, without a @Table
            // annotation, names it from the full class name with its dots turned to underscores.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (");
            for (Field f : fields(type)) {
                Class<?> t = f.getType();
                String col = t == String.class || t.isEnum() ? "TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER";
                // Only a field named id becomes the primary key here; xUtils also takes a field
                // named _id or one marked @Id.
                sql.append(f.getName()).append(' ').append(col).append("id".equals(f.getName()) ? " PRIMARY KEY" : "").append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
    }

    /**
     * Every matching row is read and the first is kept, whereas xUtils adds LIMIT 1 to the query;
     * the row returned is the same.
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        table(type);
        List<T> result = new ArrayList<T>();
        try {
            Cursor c = db.rawQuery("SELECT * FROM " + type.getSimpleName() + selector.whereSql(), selector.whereArgs());
            try {
                while (c.moveToNext()) {
                    Object o = type.newInstance();
                    for (Field f : fields(type)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) {
                            Class<?> t = f.getType();
                            f.set(o, t == String.class ? c.getString(i)
                                    : t.isEnum() ? (Object) Enum.valueOf(t.asSubclass(Enum.class), c.getString(i))
                                    : t == double.class || t == Double.class ? (Object) c.getDouble(i)
                                    : t == long.class || t == Long.class ? (Object) c.getLong(i)
                                    : t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
                                    : (Object) c.getInt(i));
                        }
                    }
                    result.add((T) o);
                }
            } finally {
                c.close();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DbException(e);
        }
        return result;
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor c = db.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        try {
            while (c.moveToNext()) {
                DbModel m = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    m.add(c.getColumnName(i), c.getString(i));
                }
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Inserts the entity (a row with its id replaces the one there, as saveOrUpdate). */
    public void save(Object entity) throws DbException {
        saveOrUpdate(entity);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        table(entity.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if ("id".equals(f.getName())) {
                    idField = f;
                    if (v == null || ((Number) v).longValue() == 0) {
                        continue;
                    }
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            long row = db.insertWithOnConflict(entity.getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (idField != null && !values.containsKey("id") && idField.getType() == int.class) {
                idField.setInt(entity, (int) row);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        table(type);
        db.delete(type.getSimpleName(), "id = ?", new String[] {String.valueOf(id)});
    }

    public void delete(Selector selector) throws DbException {
        table(selector.getEntityType());
        db.execSQL("DELETE FROM " + selector.getEntityType().getSimpleName() + selector.whereSql(), selector.whereArgs());
    }
}
