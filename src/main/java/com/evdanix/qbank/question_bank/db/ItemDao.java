/*
 * Reads a title's items in id order, the order the answer page uses for letters and entries.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.Item;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class ItemDao {

    /** The title's items in order. */
    public List<Item> getItemsByTitlesId(int titlesId) {
        return Dao.all(Selector.from(Item.class).where("titlesId", "=", titlesId).orderBy("id"));
    }
}
