/*
 * Stand-in for xUtils 2 (not served by Maven Central): an SQL statement with bound values.
 */
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {

    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public String[] getBindArgsAsStrArray() {
        String[] a = new String[bindArgs.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = String.valueOf(bindArgs[i]);
        }
        return a;
    }
}
