/*
 * Pages through recite entries that all live in the ReciteDataManager singleton list, with one
 * fragment per entry. The fragment gets only its index and the page type. With page type 3 the
 * list must already be in the manager. Types 1 and 2 ask RecitePresenter to load it for aiPointId,
 * and getCollectListSuccess stores a returned list and builds the pager. The title shows
 * position/total and the collect icon for the current entry. A collect tap sends a toggle request,
 * and updateCollectSuccess updates the icon and the entry's flag.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.ReciteCollectASVo;
import com.evdanix.qbankbase.bean.ReciteDetailVo;
import com.evdanix.qbankbase.manager.ReciteDataManager;
import com.evdanix.qbankbase.ui.answer.contract.ReciteContract;
import com.evdanix.qbankbase.ui.answer.presenter.RecitePresenter;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import java.util.HashMap;

/**
 * Description：背题页
 */
public class QbankRecitePageActivity extends QbankBaseActivity implements View.OnClickListener, ReciteContract.ReciteView {

    private RelativeLayout rlReciteTitle;
    private TextView ivFinish;
    private TextView tvPart;
    private ImageView ivCollect;
    private RelativeLayout rlExplain;
    private ViewPager vpRecite;
    private int currentPosition = 0;
    private ReciteDetailPagerAdapter qbankRecitePageAdapter;
    private RecitePresenter presenter;
    private int pageType;
    private int aiPointId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before initView, because initData may call it straight away for
        // page types 1 and 2.
        presenter = new RecitePresenter(this);
        // 3 (the default) uses a list already in ReciteDataManager; 1 and 2 load one for aiPointId.
        pageType = getIntent().getIntExtra("QBANK_RECITE_PAGE_TYPE", 3);
        aiPointId = getIntent().getIntExtra("QBANK_AI_POINT_ID", 0);
        // The layout is set after the extras are read but before initView, whose findViewById
        // calls and initData depend on it.
        setContentView(QbankResource.Layout.activity_qbank_recite_page);
        initView();
        iniListener();
    }

    private void initView() {
        rlReciteTitle = (RelativeLayout) findViewById(QbankResource.Id.rl_recite_title);
        ivFinish = (TextView) findViewById(QbankResource.Id.iv_finish);
        tvPart = (TextView) findViewById(QbankResource.Id.tv_part);
        ivCollect = (ImageView) findViewById(QbankResource.Id.iv_collect);
        rlExplain = (RelativeLayout) findViewById(QbankResource.Id.rl_explain);
        vpRecite = (ViewPager) findViewById(QbankResource.Id.vp_recite);

        initData();
    }

    /**
     * The adapter is created only once the shared list is known to be non-empty, because getCount
     * and parseTitle read that list directly.
     */
    private void initData() {
        //用户进入背题页的类型
        if (pageType == 3) {
            if (ReciteDataManager.getInstance().getReciteList() != null && ReciteDataManager.getInstance().getReciteList().size() > 0) {
                parseTitle(0);
                qbankRecitePageAdapter = new ReciteDetailPagerAdapter(getSupportFragmentManager());
                vpRecite.setAdapter(qbankRecitePageAdapter);
            } else {
                showEmptyView();
            }
        } else if (pageType == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("aiPointId", aiPointId);
            presenter.loadPointCollectList(this, map);
        } else if (pageType == 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("aiPointId", aiPointId);
            presenter.loadPointReciteList(this, map);
        }
    }

    /**
     * The page listener is added after initData may have set the adapter. ViewPager does not
     * report the first page as selected, so parseTitle(0) is called explicitly where the adapter
     * is built.
     */
    private void iniListener() {
        ivFinish.setOnClickListener(this);
        vpRecite.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                parseTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivCollect.setOnClickListener(this);
    }

    /**
     * currentPosition is set here and later read by parseCollectClick and updateCollectSuccess to
     * find the entry the user is looking at.
     */
    public void parseTitle(int position) {
        currentPosition = position;
        // For the first of 12 entries this shows "1/12".
        tvPart.setText((position + 1) + "/" + ReciteDataManager.getInstance().getReciteList().size());
        // Only 0 (not collected) and 1 (collected) change the icon; any other value leaves the
        // previous icon in place.
        int whetherCollect = ((ReciteDetailVo) ReciteDataManager.getInstance().getReciteList().get(position)).getWhetherCollect();
        if (0 == whetherCollect) {
            ivCollect.setImageResource(QbankResource.Drawable2.qbank_answer_more_not_collect);
        } else if (1 == whetherCollect) {
            ivCollect.setImageResource(QbankResource.Drawable2.qbank_answer_more_collect_daynight);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == QbankResource.Id.iv_finish) {
            finish();
        } else if (id == QbankResource.Id.iv_collect) {
            parseCollectClick();
        }

    }

    /**
     * The request flips the current state, and the presenter reports the type that was sent back
     * to updateCollectSuccess. If whetherCollect is neither 0 nor 1, the map is sent without a
     * "type" key.
     */
    private void parseCollectClick() {
        //获取当前详情背答案实体类
        ReciteDetailVo reciteDetailVo = (ReciteDetailVo) ReciteDataManager.getInstance().getReciteList().get(currentPosition);
        HashMap<String, Object> map = new HashMap<>();
        //点击收藏需要传的3个参数
        map.put("lemmaId", reciteDetailVo.getEntryId());
        map.put("aiPointId", reciteDetailVo.getExamPointId());
        //0表示未收藏，传1代表收藏；1表示已收藏，传0代表取消收藏
        int whetherCollect = ((ReciteDetailVo) ReciteDataManager.getInstance().getReciteList().get(currentPosition)).getWhetherCollect();
        if (0 == whetherCollect) {
            map.put("type", 1);
        } else if (1 == whetherCollect) {
            map.put("type", 0);
        }
        presenter.updateCollect(this, map);
    }

    //点击收藏成功
    @Override
    public void updateCollectSuccess(int type) {
        // The shared entry is updated as well as the icon, so parseTitle shows the new state when
        // the user pages back to it.
        ReciteDetailVo reciteDetailVo = (ReciteDetailVo) ReciteDataManager.getInstance().getReciteList().get(currentPosition);
        if (type == 1) {
            showToast("收藏成功");
            ivCollect.setImageResource(QbankResource.Drawable2.qbank_answer_more_collect_daynight);
            reciteDetailVo.setWhetherCollect(1);
        } else {
            showToast("收藏已取消");
            ivCollect.setImageResource(QbankResource.Drawable2.qbank_answer_more_not_collect);
            reciteDetailVo.setWhetherCollect(0);
        }

    }

    //列表加载成功
    @Override
    public void getCollectListSuccess(ReciteCollectASVo data) {
        // A null or empty result shows the empty state instead of building a pager over an empty
        // list.
        if (data.getReciteDetailList() != null && data.getReciteDetailList().size() > 0) {
            ReciteDataManager.getInstance().setReciteList(data.getReciteDetailList());
            parseTitle(0);
            qbankRecitePageAdapter = new ReciteDetailPagerAdapter(getSupportFragmentManager());
            vpRecite.setAdapter(qbankRecitePageAdapter);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void VpItemEmpty() {

    }

    /**
     * Hides the collect and explain controls, since there is no entry for them to act on.
     */
    private void showEmptyView() {
        tvPart.setText("0" + "/" + "0");
        ivCollect.setVisibility(View.GONE);
        rlExplain.setVisibility(View.GONE);
        showToast("暂无内容");
    }


    /**
     * Fragments are built on demand from the index only; each fragment reads its entry from
     * ReciteDataManager.
     */
    class ReciteDetailPagerAdapter extends FragmentStatePagerAdapter {


        public ReciteDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            QbankRecitePageDetailFragment qbankRecitePageDetailFragment = new QbankRecitePageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("QBANK_TITLE_INDEX", position);
            bundle.putInt("QBANK_RECITE_PAGE_TYPE", pageType);
            qbankRecitePageDetailFragment.setArguments(bundle);
            return qbankRecitePageDetailFragment;
        }


        /**
         * The count reads the singleton live, so replacing the manager's list changes the page
         * count the next time the pager queries it.
         */
        @Override
        public int getCount() {
            return ReciteDataManager.getInstance().getReciteList().size();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every fragment when the data set
         * changes, instead of keeping pages it would otherwise reuse.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
