/*
 * Reads and saves the item entries that belong to one answer.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.UserPaperAnswerItem;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class UserPaperAnswerItemDao {

    /**
     * Ordered by itemId, which is the order in which QBankAnswerFragment pairs entries with items.
     */
    public List<UserPaperAnswerItem> getUPAIByAnswerId(int answerId) {
        return Dao.all(Selector.from(UserPaperAnswerItem.class).where("userPaperAnswerId", "=", answerId).orderBy("itemId"));
    }

    public void saveOrUpdateUPAT(UserPaperAnswerItem item) {
        Dao.save(item);
    }
}
