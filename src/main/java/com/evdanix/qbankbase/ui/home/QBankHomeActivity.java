/*
 * Shows the question-bank home screen, or hands off to subject selection when no subject has been
 * chosen yet. onCreate either finishes and redirects, or attaches a single QBankHomeFragment by
 * tag. In the second case, on a first launch only, it then opens the chapter list or the paper
 * list that the launching intent's "type" extra asks for.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.util.FilterPopupHelper;

public class QBankHomeActivity extends QbankBaseActivity {

    FrameLayout mContentLayout;

    Fragment mHomeFragment;
    static String HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_home);
        //获取当前科目，如果没有科目，则需要跳转到选择科目
        if (QbankUserInfo.getInstance().getSubjectCode() ==0){
            finish();
            // The incoming intent's extras are forwarded so a requested "type" still reaches the
            // selection screen. The return skips fragment setup for this finishing instance.
            startActivity(new Intent(this,QBankHomeSelectSubjectActivity.class).putExtras(getIntent()));
            return;
        }
        //如果有科目，则进入首页显示
        mContentLayout = (FrameLayout) findViewById(R.id.qbank_home_activity_content_fl);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by tag instead of adding a second copy.
            mHomeFragment = fragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG);
        }
        if (mHomeFragment == null) {
            mHomeFragment = new QBankHomeFragment();
            ft.add(R.id.qbank_home_activity_content_fl, mHomeFragment, HOME_FRAGMENT_TAG);
        }
        ft.show(mHomeFragment)
                .commit();
        // An entry of the host (KjbLauncher) asks for one list: it opens over the home.
        String type = getIntent().getStringExtra("type");
        // Checking savedInstanceState keeps a rotation or a process restore from opening the list
        // a second time. "past" maps to the real-exam paper type and "mock" to the inner type.
        if (savedInstanceState == null && "chapter".equals(type)) {
            startActivity(new Intent(this, QbankChapterTestActivity.class));
        } else if (savedInstanceState == null && ("past".equals(type) || "mock".equals(type))) {
            startActivity(QBankHomePageFragment.realPapers(this, "past".equals(type) ? FilterPopupHelper.QbankPaperTypeUtil.getRealExamType()
                    : FilterPopupHelper.QbankPaperTypeUtil.getInnerType()));
        }
    }
}
