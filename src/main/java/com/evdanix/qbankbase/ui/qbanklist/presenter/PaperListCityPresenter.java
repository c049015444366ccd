/*
 * Loads the cities with papers of a given type from "paper/cities" and hands the list to its view.
 * The request is tied to the given LifecycleProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListCityView;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/** The cities of the papers of a type (a = sku, b = subject, c = paper type). */
public class PaperListCityPresenter {

    /**
     * The single receiver of the city list.
     */
    private final PaperListCityView.CityListView view;

    public PaperListCityPresenter(PaperListCityView.CityListView view) {
        this.view = view;
    }

    /**
     * The params map is passed to query() as is, so its keys decide what is filtered.
     */
    public void loadCityList(LifecycleProvider<?> owner, Map<String, Object> params) {
        new SubjectListRequest().get(owner, SubjectListRequest.query("paper/cities", params),
                new TypeToken<ASList<CityList.City>>() {
                }.getType(), new ResponseObserver<ASList<CityList.City>>() {
                    // Only onSuccess is overridden, so what happens on failure is left to
                    // ResponseObserver and the view receives nothing.
                    @Override
                    public void onSuccess(ASList<CityList.City> result) {
                        view.getPaperListCitySuccess(result.getAs());
                    }
                });
    }
}
