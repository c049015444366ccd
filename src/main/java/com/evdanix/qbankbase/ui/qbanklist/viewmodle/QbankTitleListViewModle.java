package com.evdanix.qbankbase.ui.qbanklist.viewmodle;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.callback.LoadState;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * A paged list of the user's questions (the answer screen's source 6 wrong, 7 collected): the server's
 * paper/load of the source answers page d (e a page) of the questions of the paper types "types" as
 * one paper, held in AnswerCacheManager with the request of the last page, so the answer screen
 * opened from the list shows those questions and loads further pages itself. Removing a question
 * sends the list's request for it (removePath) and drops it from the list.
 */
abstract class QbankTitleListViewModle<V> extends ViewModel {

    final MutableLiveData<LoadState> listState = new MutableLiveData<>();
    final MutableLiveData<LoadState> removeState = new MutableLiveData<>();
    final MutableLiveData<LoadState> removesState = new MutableLiveData<>();
    final MutableLiveData<V> listData = new MutableLiveData<>();
    final MutableLiveData<Integer> changePageInfo = new MutableLiveData<>();
    private final int source;
    private final String removePath;

    QbankTitleListViewModle(int source, String removePath) {
        this.source = source;
        this.removePath = removePath;
    }

    abstract V page(long total, boolean loadMore, int size, List<Title> list);

    void load(Map<String, Object> map, final boolean loadMore) {
        final HashMap<String, Object> params = new HashMap<>(map);
        params.put("types", map.get("c"));
        params.put("c", source);
        listState.setValue(LoadState.loading());
        SubjectListRequest.<Paper<TitleGroup>>call(SubjectListRequest.query("paper/load", params), null, new TypeToken<Paper<TitleGroup>>() {
        }.getType()).subscribe(new Consumer<Paper<TitleGroup>>() {
            @Override
            public void accept(Paper<TitleGroup> paper) {
                AnswerCacheManager cache = AnswerCacheManager.getInstance();
                int size = paper.getTitleGroups().get(0).getTitles().size();
                cache.setPaper(paper, loadMore && cache.getPaper() != null);
                cache.setLoadMoreParams(params);
                listState.setValue(LoadState.success());
                listData.setValue(page(paper.getTitleSum(), loadMore, size, cache.getTitles()));
            }
        }, error(listState));
    }

    private static Consumer<Throwable> error(final MutableLiveData<LoadState> state) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                state.setValue(LoadState.error(e.getMessage(), 1001));
            }
        };
    }

    private Observable<Object> send(Map<String, Object> params) {
        return SubjectListRequest.call(SubjectListRequest.query(removePath, params), null, Object.class);
    }

    /** Removes the question at the list's position, then shows the list as it is now. */
    void remove(Map<String, Object> params, final int position) {
        removeState.setValue(LoadState.loading());
        send(params).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                List<Title> titles = AnswerCacheManager.getInstance().getTitles();
                titles.remove(position);
                AnswerCacheManager.getInstance().savePosition(Math.max(0, Math.min(position, titles.size() - 1)));
                removeState.setValue(LoadState.success());
                updatePageInfo();
            }
        }, error(removeState));
    }

    /** Removes the questions the user took out in the answer screen; else shows the pages it loaded. */
    void removeRecorded() {
        final List<Map<String, Object>> removed = new ArrayList<Map<String, Object>>(AnswerCacheManager.getInstance().getRemovedTitles().values());
        if (removed.isEmpty()) {
            updatePageInfo();
            return;
        }
        removesState.setValue(LoadState.loading());
        Observable.fromIterable(removed).concatMap(new Function<Map<String, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> apply(Map<String, Object> params) {
                return send(params);
            }
        }).toList().subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> done) {
                removesState.setValue(LoadState.success());
            }
        }, error(removesState));
    }

    /** The page the list (or the answer screen opened from it) loaded last. */
    public void updatePageInfo() {
        HashMap<String, Object> params = AnswerCacheManager.getInstance().getLoadMoreParams();
        changePageInfo.setValue(params == null ? -1 : Integer.parseInt(String.valueOf(params.get("d"))));
    }

    public MutableLiveData<Integer> getChangePageInfo() {
        return changePageInfo;
    }
}
