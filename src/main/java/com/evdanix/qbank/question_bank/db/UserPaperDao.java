package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.UserPaper;
import com.evdanix.qbank.question_bank.common.QbankConstants;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class UserPaperDao {

    /** The user's unfinished attempt at the paper, or null. */
    public UserPaper selectUserAnswerByPIdUidNotEndStatus(int paperId, int userId) {
        return Dao.first(Selector.from(UserPaper.class).where("paperId", "=", paperId).and("userId", "=", userId)
                .and("status", "!=", QbankConstants.STATUS_END));
    }

    /** The smallest attempt id, at most 0 (local attempts take ids below it). */
    public int selectUserAnswerOrderByMin() {
        List<UserPaper> list = Dao.all(Selector.from(UserPaper.class).orderBy("id"));
        return list.isEmpty() ? 0 : Math.min(0, list.get(0).getId());
    }

    public void saveUserPaper(UserPaper userPaper) {
        Dao.save(userPaper);
    }

    public void saveorUpdateUserPaper(UserPaper userPaper) {
        Dao.save(userPaper);
    }

    /** The latest finished attempt at the paper, or null. */
    public UserPaper getFristUserPaper2(int paperId) {
        return Dao.first(Selector.from(UserPaper.class).where("paperId", "=", paperId)
                .and("status", "=", QbankConstants.STATUS_END).orderBy("endTime", true));
    }
}
