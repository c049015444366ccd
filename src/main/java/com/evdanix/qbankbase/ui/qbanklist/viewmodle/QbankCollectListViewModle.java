/*
 * Gives the shared paged question list its collection form. It passes source 7 and the removal
 * path "title/collect" to the base class, wraps each loaded page as CollectListNewVo, and exposes
 * the base's LiveData under collection names. Loading and removal both run through the base
 * class's load and remove.
 */
package com.evdanix.qbankbase.ui.qbanklist.viewmodle;

import android.arch.lifecycle.MutableLiveData;

import com.evdanix.qbankbase.bean.CollectListNewVo;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.callback.LoadState;

import java.util.List;
import java.util.Map;

/** The user's collected questions (source 7). */
public class QbankCollectListViewModle extends QbankTitleListViewModle<CollectListNewVo> {

    public QbankCollectListViewModle() {
        super(7, "title/collect");
    }

    /**
     * The base class calls this after each load with the paper's titleSum, the loadMore flag, the
     * size of the first group's titles and the cache's whole title list.
     */
    @Override
    CollectListNewVo page(long total, boolean loadMore, int size, List<Title> list) {
        return new CollectListNewVo(total, loadMore, size, list);
    }

    public void loadCollectList(Map<String, Object> map, boolean loadMore, int paperSource) {
        // The base class moves the caller's "c" into "types" and sends 7 as "c", so paperSource is
        // not passed on from here.
        load(map, loadMore);
    }

    /** Takes the question f out of the collection, as the answer screen's menu does (type 0). */
    public void removeCollect(Map<String, Object> map, int position) {
        // The map is copied, so the caller's keys stay as they were. The id read from "f" goes out
        // as titleId beside the other keys.
        java.util.HashMap<String, Object> params = new java.util.HashMap<>(map);
        params.put("titleId", map.get("f"));
        params.put("type", 0);
        remove(params, position);
    }

    public MutableLiveData<CollectListNewVo> getCollectListData() {
        return listData;
    }

    public MutableLiveData<LoadState> getCollectListState() {
        return listState;
    }

    public MutableLiveData<LoadState> getRemoveCollectionState() {
        return removeState;
    }

    public MutableLiveData<LoadState> getRemoveCollectionsState() {
        return removesState;
    }
}
