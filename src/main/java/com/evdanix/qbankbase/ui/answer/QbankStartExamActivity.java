package com.evdanix.qbankbase.ui.answer;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.callback.ExamStateListener;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.ui.answer.viewmodel.AnswerViewModel;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.view.QbankMessageDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class QbankStartExamActivity extends QbankBaseActivity {
    private TextView mQbankTvPaperName;
    private ImageView mQbankTitleIvClose;
    private TextView mQbankTvTitleName;
    private TextView mQbankTvTitleRules;
    private TextView mQbankTvStartExam;
    private ImageView mQbankAnswerIvNoNetwork;
    private AnswerViewModel mAnswerViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched before parseIntent, so the instance kept across configuration
        // changes holds answerType and the rest of the intent data.
        mAnswerViewModel = ViewModelProviders.of(this).get(AnswerViewModel.class);
        setContentView(QbankResource.Layout.activity_qbank_start_exam);
        mAnswerViewModel.initIntentData(getIntent());
        // Only a fresh start clears the previous exam; a restore after a configuration change
        // keeps it. Answer types 6 and 7 never clear it.
        if (savedInstanceState == null) {//不是配制信息变化导致的回收
            if (mAnswerViewModel.paperSource != 7 && mAnswerViewModel.paperSource != 6) {
                //在新建页面清理上次的考试
                AnswerCacheManager.getInstance().clearLastExam();
            }
        }
        // initView must run first, because the permission callback can call initData, which writes
        // to these views.
        initView();
        requestPermissions();
    }

    /**
     * Back and the close icon both end in thisFinish.
     */
    @Override
    public void onBackPressed() {
        thisFinish();
    }

    /**
     * Data loads only after storage permission is granted. Both denial paths show a toast and
     * close the page, whether or not the system will ask again.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.e("QBankLog", permission.name + " is granted.");
                            initData();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            showToast(getString(QbankResource.Strings.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied. More info should be provided.");
                            thisFinish();
                        } else {
                            showToast(getString(QbankResource.Strings.qbank_no_permission));
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.e("QBankLog", permission.name + " is denied.");
                            thisFinish();
                        }
                    }
                });
    }

    /**
     * Observers are attached before loadPaper, so the loading, error and paper states it emits
     * reach this page.
     */
    private void initData() {
        mAnswerViewModel.getLoadState().observe(this, new ExamStateListener() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }

            @Override
            public void onError(final String paperId, final int errorCode) {
                dismissProgressDialog();
                // Codes 1001–1003 share the no-network layout. 1007 shows a non-cancelable dialog
                // whose only button closes the page. Other codes just drop the progress dialog.
                switch (errorCode) {
                    case 1001:
                    case 1002:
                    case 1003:
                        noNetwork();
                        break;
                    case 1007:
                        QbankMessageDialog messageDialog1 = new QbankMessageDialog(QbankStartExamActivity.this);
                        messageDialog1.setMessage("抱歉,试卷已下架");
                        messageDialog1.setPositiveButton("确认", new QbankMessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(DialogInterface mQbankMessageDialog) {
                                thisFinish();
                            }
                        });
                        messageDialog1.setCancelable(false);
                        messageDialog1.show();
                        break;
                    default:
                        break;
                }
            }
        });
        mAnswerViewModel.getPaperData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showPaper((Paper<TitleGroup>) o);
            }

            // Assumes a non-null paper with at least one title group; only the first group's name
            // and rules are shown.
            private void showPaper(@Nullable Paper<TitleGroup> paper) {
                mQbankTvPaperName.setVisibility(View.VISIBLE);
                mQbankTvTitleName.setVisibility(View.VISIBLE);
                mQbankTvTitleRules.setVisibility(View.VISIBLE);
                mQbankTvStartExam.setVisibility(View.VISIBLE);
                mQbankAnswerIvNoNetwork.setVisibility(View.GONE);
                mQbankTvPaperName.setText(paper.getPaperName());
                mQbankTvTitleName.setText(paper.getTitleGroups().get(0).getTitleGroupName());
                mQbankTvTitleRules.setText(paper.getTitleGroups().get(0).getTitleGroupRules());
                // throttleFirst ignores taps within 2 seconds of the last accepted one, so a
                // double tap cannot start the answer page twice.
                RxView.clicks(mQbankTvStartExam).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // The incoming intent is reused so its extras reach QbankAnswerActivity.
                        // finish removes this page, so back does not return to it.
                        Intent intent = getIntent();
                        intent.setClass(QbankStartExamActivity.this, QbankAnswerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        mAnswerViewModel.loadPaper();
    }

    /**
     * The close icon uses the same 2-second throttle as the start button.
     */
    private void initView() {
        //试卷名称
        mQbankTvPaperName = findViewById(QbankResource.Id.qbank_tv_paper_name);
        //关闭
        mQbankTitleIvClose = findViewById(QbankResource.Id.qbank_title_iv_close);
        //大录名称
        mQbankTvTitleName = findViewById(QbankResource.Id.qbank_tv_title_name);
        //大录类型(规则)
        mQbankTvTitleRules = findViewById(QbankResource.Id.qbank_tv_title_rules);
        //开始考试
        mQbankTvStartExam = findViewById(QbankResource.Id.qbank_tv_start_exam);
        //没网要显示的控件
        mQbankAnswerIvNoNetwork = findViewById(QbankResource.Id.qbank_answer_iv_no_network);
        //关闭
        RxView.clicks(mQbankTitleIvClose).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                thisFinish();
            }
        });
    }


    @Override
    public void noNetwork() {
        Log.e("QBankLog", "home_noNetwork");
        // The paper name goes INVISIBLE and keeps its space, while the other texts go GONE.
        mQbankTvPaperName.setVisibility(View.INVISIBLE);
        mQbankTvTitleName.setVisibility(View.GONE);
        mQbankTvTitleRules.setVisibility(View.GONE);
        mQbankTvStartExam.setVisibility(View.GONE);
        mQbankAnswerIvNoNetwork.setVisibility(View.VISIBLE);
    }

    public void thisFinish() {
        finish();
    }
}
