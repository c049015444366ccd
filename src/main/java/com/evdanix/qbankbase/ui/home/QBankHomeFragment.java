/*
 * Builds the question-bank home screen: a title bar showing the current subject, a pull-to-refresh
 * layout, and one child QBankHomePageFragment holding the content. On creation it recovers the
 * saved child, sets up views and click handlers, and requests the subject list for the current
 * sku. That result is cached, the title is refreshed, and the current subject is checked against
 * the list. Pulling down asks QbankDataManager to refresh, and the spinner stops through
 * finishRefresh. Each resume starts a sync when needed and refreshes the title, as does a
 * subject-change event.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.sync.SyncCallback;
import com.evdanix.sync.SyncHelper;
import com.evdanix.library.utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankDataManager;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.MenuPop;
import com.evdanix.qbankbase.view.SelectSubjectPop;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题库首页
 */
public class QBankHomeFragment extends QbankBaseFragment implements QBankHomePageFragment.HomeRefreshCallback {

    private View view;

    private ImageView mTitleMenuIv;
    private ImageView mTitleDropDownIv;
    private TextView mTitleTv;
    private ViewGroup mTitleRightRl;
    private PopupWindow mMenuPop;
    private SelectSubjectPop mSelectSubjectPop;
    private LinearLayout mTitleBackLayout;

    private Fragment mHomePageFragment;
    SmartRefreshLayout mHomeRefreshLayout;
    static String HOME_PAGE_FRAGMENT_TAG = "HOME_PAGE_FRAGMENT_TAG";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qbank_home, container, false);
        // This must run before initView, which adds a new child only when none was recovered; the
        // order prevents a duplicate child after recreation.
        restoreInstanceState(savedInstanceState);
        initView();
        initListener();
        initSubjectList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次页面都是显示时，需要检测同步
        if(QbankUserInfo.getUserId()!=0){
            //检测用户同步状态
            if(!SyncHelper.SyncManager.isSynced(mContext)){
                // The sync runs only for a nonzero user id and only when SyncHelper reports the
                // data as not synced; a toast reports the outcome.
                SyncHelper.SyncManager.sync(mContext, new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        showToast("同步成功");
                    }

                    @Override
                    public void onFailure() {
                        showToast("同步失败");
                    }
                });
            }
        }
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mHomePageFragment = getChildFragmentManager().findFragmentByTag(HOME_PAGE_FRAGMENT_TAG);
        }
    }

    private void initSubjectList() {
        new SubjectListRequest().request(this, QbankUserInfo.getInstance().getSkuCode(), 0, 1, new ResponseObserver<ASList<Subject>>() {
            @Override
            public void onSuccess(ASList<Subject> result) {
                //保存科目
                AnswerReportUtils.saveSubjects(result.getAs(), mContext);
                // The subjects are cached first so that initData and checkSubject both read the
                // fresh list.
                initData();
                checkSubject();
            }
        });
    }

    private void initView() {

        //标题
        mTitleBackLayout = (LinearLayout) view.findViewById(R.id.action_bar_back);
        mTitleMenuIv = (ImageView) view.findViewById(R.id.iv_bar_right);
        mTitleDropDownIv = (ImageView) view.findViewById(R.id.bar_title_drop_down);
        mTitleTv = (TextView) view.findViewById(R.id.bar_title);
        mTitleRightRl = (ViewGroup) view.findViewById(R.id.rl_right);
        mHomeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.qbank_home_refresh_layout);
        // Only pull-to-refresh is used; loading more is turned off.
        mHomeRefreshLayout.setEnableLoadMore(false);

        mTitleDropDownIv.setVisibility(View.VISIBLE);
        mTitleMenuIv.setImageResource(R.drawable.qbank_home_lb);
        mTitleRightRl.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mHomePageFragment == null) {
            mHomePageFragment = new QBankHomePageFragment();
            Bundle args = new Bundle();
            args.putBoolean("QBANK_HOME_NEED_ENTRY_BAR", true);
            mHomePageFragment.setArguments(args);
            ft.add(R.id.qbank_home_content_fl, mHomePageFragment, HOME_PAGE_FRAGMENT_TAG);
        }
        // show() is applied to both a new and a recovered child before the single commit.
        ft.show(mHomePageFragment).commit();

    }

    public void initData() {

        // Starts from the stored name and replaces it with the cached subject's name whenever the
        // codes match and the names differ or the stored name is empty. For example, an empty
        // stored name plus a cached subject with the same code named X sets both the title and
        // QbankUserInfo to X.
        String subjectName = QbankUserInfo.getInstance().getSubjectName();
        List<Subject> subjects = AnswerReportUtils.getSubjects(mContext);
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                Subject subject = subjects.get(i);
                if (subject.getSubjectCode() == QbankUserInfo.getInstance().getSubjectCode()) {
                    if (!TextUtils.isEmpty(subjectName) &&
                            subjectName.equals(subject.getSubjectName())) {
                        // A matching name needs no update, but the loop still goes on through the
                        // remaining subjects.
                        continue;
                    } else {
                        QbankUserInfo.getInstance().setSubjectName(subject.getSubjectName());
                        subjectName = subject.getSubjectName();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(subjectName)) {
            // With no name from either source, the title falls back to a fixed placeholder.
            subjectName = "标题";
        }
        mTitleTv.setText(subjectName);
    }

    private void checkSubject() {
        // When the cached list is null or holds no subject with the current code, the user is sent
        // to subject selection and the hosting activity is finished.
        boolean checked = false;
        List<Subject> subjects = AnswerReportUtils.getSubjects(mContext);
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                Subject subject = subjects.get(i);
                // Scanning stops once a match has been seen.
                if (checked) break;
                if (subject.getSubjectCode() == QbankUserInfo.getInstance().getSubjectCode()) {
                    checked = true;
                }
            }
        }
        if (!checked) {
            startActivity(new Intent(mContext, QBankHomeSelectSubjectActivity.class));
            mActivity.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        if (msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE) {
            initData();
        }
    }


    private void initListener() {

        //标题
        RxView.clicks(mTitleTv).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The title text and the drop-down arrow open the same subject popup, built once
                // and reused.
                if (mSelectSubjectPop == null) {
                    mSelectSubjectPop = new SelectSubjectPop(mActivity);
                }
                // The x offset centres a 210 dp span under the title. At density 2.0 that span is
                // 420 px, so with a 200 px title the offset is -(210 - 100) = -110 px, putting
                // both centres 100 px from the title's left edge.
                mSelectSubjectPop.showAsDropDown(mTitleTv, -(DensityUtils.dp2px(mContext, 210) / 2 - mTitleTv.getMeasuredWidth() / 2), 0);
            }
        });
        // As with the title handler, bindToLifecycle ties each click subscription to this
        // fragment's lifecycle, so the handlers stop with it.
        RxView.clicks(mTitleDropDownIv).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (mSelectSubjectPop == null) {
                    mSelectSubjectPop = new SelectSubjectPop(mActivity);
                }
                mSelectSubjectPop.showAsDropDown(mTitleTv, -(DensityUtils.dp2px(mContext, 210) / 2 - mTitleTv.getMeasuredWidth() / 2), 0);
            }
        });
        RxView.clicks(mTitleRightRl).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The menu popup is created on first tap and shown 100 dp to the left of the
                // right-hand area.
                if (mMenuPop == null) {
                    mMenuPop = new MenuPop(mContext, mActivity.getWindow());
                }
                mMenuPop.showAsDropDown(mTitleRightRl, DensityUtils.dp2px(mContext, -100), 0);
            }
        });
        RxView.clicks(mTitleBackLayout).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The back area finishes the hosting activity directly.
                mActivity.finish();
            }
        });
        mHomeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Nothing here stops the spinner; it ends only when finishRefresh below is called.
                QbankDataManager.refreshHomeData();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // The layout is null until initView has run, so a call that comes before then is ignored.
        if (mHomeRefreshLayout != null) {
            mHomeRefreshLayout.finishRefresh();
        }
    }
}
