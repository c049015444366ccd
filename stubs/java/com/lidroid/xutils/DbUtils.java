/*
 * Stand-in for xUtils 2 (not served by Maven Central): an entity database over SQLite. An entity
 * is a class with a no-argument constructor; its table is the class name with '.' as '_', its
 * columns its instance fields, "id" the auto-numbered key.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private void createTableIfNotExist(Class<?> type) {
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
            boolean first = true;
            for (Field f : columns(type)) {
                sql.append(first ? "" : ", ").append('"').append(f.getName()).append('"')
                        .append("id".equals(f.getName()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    public void save(Object entity) throws DbException {
        db.insert(table(entity.getClass()), null, values(entity));
    }

    /** Inserts the entity, or replaces the row with its id when it has one. */
    public void saveOrUpdate(Object entity) throws DbException {
        db.replace(table(entity.getClass()), null, values(entity));
    }

    private ContentValues values(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                if (!"id".equals(f.getName()) || (v != null && ((Number) v).longValue() != 0)) {
                    values.put(f.getName(), v == null ? null : String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        String where = selector.getWhere();
        Cursor c = db.rawQuery("SELECT * FROM \"" + table(type) + "\"" + (where.isEmpty() ? "" : " WHERE " + where)
                + " LIMIT 1", selector.getArgs());
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Object entity = type.getDeclaredConstructor().newInstance();
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(entity, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, c.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, Boolean.parseBoolean(c.getString(i)));
                } else {
                    f.set(entity, c.getString(i));
                }
            }
            return (T) entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
    }
}
