/*
 * Shows the user's totals for the current subject and hosts the exam-date and target-score card as
 * a child fragment. load() asks the server for the sku and subject held in QbankUserInfo. On a
 * result it fills the two text views, posts a dispatch event carrying the statistics (null on
 * failure) for the card, then tells the parent fragment through HomeRefreshCallback that the
 * refresh has ended. load() runs on every onResume, and on home-refresh or subject-change events,
 * which arrive only between onStart and onStop.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.evdanix.qbankbase.util.FilterPopupHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home page: the user's results in the current subject (titles done, share right) and, below,
 * the exam-date and target-score card it hands them on to. It reloads when shown, when the subject
 * changes or the home is pulled, then ends the home's refresh. Its entries open the practice lists.
 */
public class QBankHomePageFragment extends QbankBaseFragment {

    /** Told when the page has reloaded. */
    public interface HomeRefreshCallback {
        /**
         * Called after each load, whether it succeeded or failed, so the parent can stop its
         * pull-to-refresh indicator.
         */
        void finishRefresh();
    }

    /**
     * Both text views are set in onCreateView and written only by load()'s success callback, so
     * they must exist before any result arrives.
     */
    private TextView doneTv;
    private TextView rateTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qbank_home_page, container, false);
        doneTv = (TextView) v.findViewById(R.id.qbank_home_done_tv);
        rateTv = (TextView) v.findViewById(R.id.qbank_home_rate_tv);
        // Each entry's Intent is built once here and reused on every click of that entry.
        entry(v, R.id.qbank_home_chapter_tv, new Intent(getActivity(), QbankChapterTestActivity.class));
        entry(v, R.id.qbank_home_exam_point_tv, new Intent(getActivity(), QbankExamPointActivity.class));
        // The real-paper and predicted-paper entries open the same screen and differ only in paper
        // type and city filter, through realPapers().
        entry(v, R.id.qbank_home_real_tv, realPapers(getActivity(), FilterPopupHelper.QbankPaperTypeUtil.getRealExamType()));
        entry(v, R.id.qbank_home_inner_tv, realPapers(getActivity(), FilterPopupHelper.QbankPaperTypeUtil.getInnerType()));
        entry(v, R.id.qbank_home_error_tv, new Intent(getActivity(), QbankErrorListActivity.class));
        entry(v, R.id.qbank_home_collect_tv, new Intent(getActivity(), QbankCollectListActivity.class));
        // When the view is rebuilt, the fragment manager may already have restored the card, so it
        // is added only when its container holds none; otherwise a second card would stack on top.
        if (getChildFragmentManager().findFragmentById(R.id.qbank_home_day_score_fl) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.qbank_home_day_score_fl, new QBankHomeDayAndScorePageFragment()).commit();
        }
        return v;
    }

    /**
     * Binds the view with the given id on the inflated page to start the given screen; a missing
     * id would throw here at view creation.
     */
    private void entry(View page, int id, final Intent screen) {
        page.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(screen);
            }
        });
    }

    /** The real papers, filtered by year and city (or, with the inner type, the predicted papers, by year). */
    public static Intent realPapers(Context context, int paperType) {
        // The filter extra is 2 only for the real-exam type and 1 for every other type, so passing
        // getInnerType() gives 1.
        return new Intent(context, QbankRealQuestionsActivity.class).putExtra("QBANK_PAPERTYPE", paperType)
                .putExtra("QBANK_CITY_FILTER_ENABLE", paperType == FilterPopupHelper.QbankPaperTypeUtil.getRealExamType() ? 2 : 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means returning from a practice screen shows fresh totals.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced; the event
        // handler cannot fire while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets load() start from the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(EventMsg msg) {
        // Only these two codes reload; every other EventMsg is ignored, including the dispatch
        // event this fragment posts itself, so there is no loop.
        if (msg.eventCode == EventMsg.HOME_REFRESH_MSG_CODE || msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE) {
            load();
        }
    }

    private void load() {
        QbankUserInfo info = QbankUserInfo.getInstance();
        new SubjectListRequest().requestStatistics(this, info.getSkuCode(), info.getSubjectCode(),
                new ResponseObserver<UserSubjectStatistics>() {
                    @Override
                    public void onSuccess(UserSubjectStatistics s) {
                        doneTv.setText(String.valueOf(s.getUserTotalNum()));
                        // The rate is rounded to the nearest whole number before the percent sign
                        // is added, so 87.6 shows as "88%".
                        rateTv.setText(Math.round(s.getUserCorrectRate()) + "%");
                        // The card below listens for this code and gets the same statistics
                        // object, so it needs no request of its own.
                        EventBus.getDefault().post(new EventMsg<UserSubjectStatistics>(EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE, s));
                        done();
                    }

                    @Override
                    public void onError(int code, String message, String ssoUrl) {
                        // A null payload tells listeners that the load failed, so they can clear
                        // or keep their own view.
                        EventBus.getDefault().post(new EventMsg<UserSubjectStatistics>(EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE, null));
                        done();
                    }
                });
    }

    /**
     * Without a parent that implements HomeRefreshCallback, for example when hosted directly by an
     * activity, the refresh end is simply not reported.
     */
    private void done() {
        if (getParentFragment() instanceof HomeRefreshCallback) {
            ((HomeRefreshCallback) getParentFragment()).finishRefresh();
        }
    }
}
