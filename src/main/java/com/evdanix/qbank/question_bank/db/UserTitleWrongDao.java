package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.UserTitleWrong;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class UserTitleWrongDao {

    /** The smallest id, at most 0 (new records take ids below it). */
    public int minUserTitleWrongId() {
        List<UserTitleWrong> list = Dao.all(Selector.from(UserTitleWrong.class).orderBy("id"));
        return list.isEmpty() ? 0 : Math.min(0, list.get(0).getId());
    }

    public void saveWrongTitle(UserTitleWrong wrong) {
        Dao.save(wrong);
    }
}
