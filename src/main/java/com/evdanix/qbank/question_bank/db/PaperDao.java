/*
 * Reads a single paper and stores a whole paper reply from the server.
 */
package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.Paper;
import com.evdanix.qbank.question_bank.bean.Childs;
import com.evdanix.qbank.question_bank.bean.Item;
import com.evdanix.qbank.question_bank.bean.Titles;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.sqlite.Selector;

public class PaperDao {

    public Paper getPaper(int paperId) {
        return Dao.first(Selector.from(Paper.class).where("id", "=", paperId));
    }

    /** Stores a paper as the server sends it: {paper, titles, items, childs}. */
    public boolean savePaperData(String json) {
        // Malformed JSON, or a top level that is not an object, throws here instead of returning
        // false.
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        if (!o.has("paper")) {
            return false;
        }
        Gson gson = new Gson();
        Dao.save(gson.fromJson(o.get("paper"), Paper.class));
        String[] names = {"titles", "items", "childs"};
        Class<?>[] types = {Titles.class, Item.class, Childs.class};
        // Walks names and types in step; any key that is missing is skipped.
        for (int i = 0; i < names.length; i++) {
            if (o.has(names[i])) {
                for (JsonElement e : o.getAsJsonArray(names[i])) {
                    Dao.save(gson.fromJson(e, types[i]));
                }
            }
        }
        // True means only that a "paper" key was present, because the results of the individual
        // saves are ignored.
        return true;
    }
}
