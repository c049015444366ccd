package com.evdanix.qbankbase.ui.qbanklist.view;

import com.evdanix.qbankbase.bean.CityList;

import java.util.List;

/** A screen filtering papers by city. */
public interface PaperListCityView {

    interface CityListView {
        void getPaperListCitySuccess(List<CityList.City> list);
    }
}
