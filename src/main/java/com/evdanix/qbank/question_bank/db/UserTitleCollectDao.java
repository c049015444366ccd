/*
 * Tests, adds and removes a user's collect of a title, using one shared instance.
 */
package com.evdanix.qbank.question_bank.db;

import android.content.Context;

import com.evdanix.qbank.question_bank.bean.UserTitleCollect;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/** The user's collected titles. */
public class UserTitleCollectDao {

    /** Told whether a collect was stored. */
    public interface Callback {
        void onCollect(boolean success);
    }

    /**
     * The class has no state, so this single shared instance holds nothing between calls.
     */
    private static final UserTitleCollectDao instance = new UserTitleCollectDao();

    public static UserTitleCollectDao getInstance() {
        return instance;
    }

    public boolean isCollect(int titleId, int userId) {
        return Dao.first(query(titleId, userId)) != null;
    }

    /**
     * Deletes every row that matches the title and user; the context argument goes unused here.
     */
    public boolean cancelCollect(Context context, int titleId, int userId) {
        try {
            Dao.db().delete(query(titleId, userId));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void collectTitle(Context context, UserTitleCollect collect, Callback callback) {
        // Calls back straight away on the calling thread, reporting false for a null collect or a
        // failed save.
        callback.onCollect(collect != null && Dao.save(collect));
    }

    private static Selector query(int titleId, int userId) {
        return Selector.from(UserTitleCollect.class).where("titleId", "=", titleId).and("userId", "=", userId);
    }
}
