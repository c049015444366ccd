/*
 * Fills the year filter's rows, where the year value -1 stands for all years.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;

import com.evdanix.qbankbase.bean.ListYearVo;

import java.util.List;

/** The year filter's rows; the year -1 shows as "全部". */
public class QbankChoiceYearAdapter extends QbankChoiceAdapter<ListYearVo.Year> {

    public QbankChoiceYearAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows with the given years and refreshes the list.
     */
    public void setYears(List<ListYearVo.Year> years) {
        setItems(years);
    }

    @Override
    String label(ListYearVo.Year item) {
        // A year of -1 is shown as "全部"; any other year shows its number as plain text.
        return item.getYear() == -1 ? "全部" : String.valueOf(item.getYear());
    }
}
