/*
 * Reads, deletes and saves the answers belonging to an attempt.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class UserPaperAnswerDao {

    /**
     * Gives the first answer for the attempt and title, or null when the title has no answer yet.
     */
    public UserPaperAnswer selectUserSCPAnswerByQuestionId(int userPaperId, int titleId) {
        return Dao.first(Selector.from(UserPaperAnswer.class).where("userPaperId", "=", userPaperId).and("titleId", "=", titleId));
    }

    public List<UserPaperAnswer> selectUserAnswer(int userPaperId) {
        return Dao.all(Selector.from(UserPaperAnswer.class).where("userPaperId", "=", userPaperId).orderBy("id"));
    }

    /**
     * A failed delete is printed and otherwise ignored.
     */
    public void deleteUPAbyId(int id) {
        try {
            Dao.db().deleteById(UserPaperAnswer.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateUserPaperAnswer(UserPaperAnswer answer) {
        Dao.save(answer);
    }
}
