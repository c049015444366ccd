/*
 * Stand-in for xUtils 2 (not served by Maven Central): a WHERE clause with bound values;
 * "=" / "!=" against null become IS NULL / IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    final StringBuilder sql = new StringBuilder();
    final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        sql.append(sql.length() == 0 ? "(" : " AND (").append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    WhereBuilder append(String conj, String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(column);
        if (value == null) {
            sql.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }
}
