package com.evdanix.qbankbase.ui.qbanklist.viewmodle;

import android.arch.lifecycle.MutableLiveData;

import com.evdanix.qbankbase.bean.ErrorListNewVo;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.callback.LoadState;

import java.util.List;
import java.util.Map;

/** The questions the user answered wrong in graded attempts (source 6); a removal takes one out of the set. */
public class QbankErrorListViewModle extends QbankTitleListViewModle<ErrorListNewVo> {

    public QbankErrorListViewModle() {
        super(6, "error/remove");
    }

    @Override
    ErrorListNewVo page(long total, boolean loadMore, int size, List<Title> list) {
        return new ErrorListNewVo(total, loadMore, size, list);
    }

    public void loadErrorList(Map<String, Object> map, boolean loadMore, int paperSource) {
        load(map, loadMore);
    }

    public void removeError(Map<String, Object> map, int position) {
        remove(map, position);
    }

    /** Back from the answer screen: the questions taken out there leave the set. */
    public void refreshAfterResult() {
        removeRecorded();
    }

    public MutableLiveData<ErrorListNewVo> getErrorListLiveData() {
        return listData;
    }

    public MutableLiveData<LoadState> getErrorListState() {
        return listState;
    }

    public MutableLiveData<LoadState> getRemoveErrorState() {
        return removeState;
    }

    public MutableLiveData<LoadState> getRemoveErrorsState() {
        return removesState;
    }
}
