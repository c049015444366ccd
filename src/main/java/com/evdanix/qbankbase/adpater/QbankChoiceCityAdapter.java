/*
 * Fills the city filter's rows with each city's name.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;

import com.evdanix.qbankbase.bean.CityList;

import java.util.List;

/** The city filter's rows. */
public class QbankChoiceCityAdapter extends QbankChoiceAdapter<CityList.City> {

    public QbankChoiceCityAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows with the given cities and refreshes the list.
     */
    public void setData(List<CityList.City> cities) {
        setItems(cities);
    }

    @Override
    String label(CityList.City item) {
        // The row text is just the city name.
        return item.getName();
    }
}
