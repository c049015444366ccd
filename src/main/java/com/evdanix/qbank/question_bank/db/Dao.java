/*
 * Provides the shared query and save helpers that every DAO uses against DB's database through
 * QbankConfig's context.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.common.QbankConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** Shared reads and writes of the DAOs; database errors are printed and read as no rows. */
class Dao {

    static DbUtils db() {
        return DB.getDB(QbankConfig.getContext());
    }

    /**
     * Loads every matching row and takes the first, so an error or no match gives null.
     */
    static <T> T first(Selector selector) {
        List<T> all = all(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> all(Selector selector) {
        try {
            return db().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Returns false instead of throwing, so callers learn of a failure only through this flag.
     */
    static boolean save(Object entity) {
        try {
            db().saveOrUpdate(entity);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
