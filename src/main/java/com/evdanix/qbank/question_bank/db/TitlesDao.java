package com.evdanix.qbank.question_bank.db;

import com.evdanix.qbank.question_bank.bean.Titles;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class TitlesDao {

    /** All titles of the paper, parents and children, in id order. */
    public List<Titles> getTitlesAll(int paperId) {
        return Dao.all(Selector.from(Titles.class).where("paperId", "=", paperId).orderBy("id"));
    }

    /** How many of the paper's titles are among the given (answerable) ones. */
    public int FilterTitlesAll(int paperId, List<Titles> titles) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Titles t : titles) {
            ids.add(t.getId());
        }
        int n = 0;
        for (Titles t : getTitlesAll(paperId)) {
            if (ids.contains(t.getId())) {
                n++;
            }
        }
        return n;
    }

    public Titles getTitlesByTitleId(int titleId) {
        return Dao.first(Selector.from(Titles.class).where("id", "=", titleId));
    }

    /** Rows of parentId and count(parentId): one row for the top-level titles, one per parent. */
    public List<DbModel> getTitlesByType(int paperId) {
        return models("SELECT parentId, count(*) AS \"count(parentId)\" FROM Titles WHERE paperId = ? GROUP BY parentId", paperId);
    }

    /** Rows of typeCode and count(typeCode) over the top-level titles. */
    public List<DbModel> getTitlesparentIdISNULL(int paperId) {
        return models("SELECT typeCode, count(typeCode) FROM Titles WHERE paperId = ? AND parentId IS NULL"
                + " GROUP BY typeCode ORDER BY min(id)", paperId);
    }

    public List<Titles> getTitlesByParentId(int paperId, int parentId) {
        return Dao.all(Selector.from(Titles.class).where("paperId", "=", paperId).and("parentId", "=", parentId).orderBy("id"));
    }

    private List<DbModel> models(String sql, Object... args) {
        getTitlesByTitleId(0); // makes the table on first use
        try {
            return Dao.db().findDbModelAll(new SqlInfo(sql, args));
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<DbModel>();
        }
    }
}
