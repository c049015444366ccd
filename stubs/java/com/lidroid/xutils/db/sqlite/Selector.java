/*
 * Stand-in for xUtils 2 (not served by Maven Central): a query on one entity's table.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    final Class<?> type;
    final WhereBuilder where = new WhereBuilder();
    String orderBy;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    /**
     * Adds to the conditions already set, whereas xUtils's where starts the clause afresh.
     */
    public Selector where(String column, String op, Object value) {
        where.append("AND", column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.append("AND", column, op, value);
        return this;
    }

    public Selector and(WhereBuilder builder) {
        where.and(builder);
        return this;
    }

    public Selector orderBy(String column) {
        orderBy = column;
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = column + (desc ? " DESC" : "");
        return this;
    }

    public Class<?> getEntityType() {
        return type;
    }

    /** The SQL after FROM: the WHERE and ORDER BY parts. */
    public String whereSql() {
        return (where.sql.length() > 0 ? " WHERE " + where.sql : "") + (orderBy != null ? " ORDER BY " + orderBy : "");
    }

    public String[] whereArgs() {
        String[] a = new String[where.args.size()];
        for (int i = 0; i < a.length; i++) {
            Object v = where.args.get(i);
            a[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return a;
    }
}
