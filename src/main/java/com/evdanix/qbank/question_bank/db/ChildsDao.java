/*
 * Looks up a subject's name by its id in the local Childs table.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.Childs;
import com.lidroid.xutils.db.sqlite.Selector;

public class ChildsDao {

    /** The subject's name, "" when unknown. */
    public String getSbjNameBySbjId(int subjectId) {
        Childs child = Dao.first(Selector.from(Childs.class).where("id", "=", subjectId));
        return child == null ? "" : child.getDicName();
    }
}
