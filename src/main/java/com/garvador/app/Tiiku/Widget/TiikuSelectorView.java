/*
 * Builds a scrollable screen that groups question-bank partitions by subcategory and opens the
 * viewer activity for the one the user taps. Each constructor runs the same four steps in a fixed
 * order: load data from TiikuManager, inflate the layout, build one TiikuListViewer per
 * subcategory, then attach selection listeners. Each step relies on the one before it, because the
 * viewer array is sized from the loaded subcategories and the listeners go onto viewers created in
 * the third step. Subclasses can supply top and bottom widgets, the title colour and the no-data
 * text.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.TopPageContentInterface;
import com.garvador.app.Tiiku.WidgetFrameInterface;

import java.util.ArrayList;

public class TiikuSelectorView extends LinearLayout implements TopPageContentInterface, WidgetFrameInterface {

    protected Context context;

    private TiikuListViewer[] tiikuListViewers;
    private LinearLayout linearLayout_tiiku_list;
    private LinearLayout linearLayout_top_widget;
    private LinearLayout linearLayout_bottom_widget;
    private MyScrollView myScrollView;
    private TextView textViewNoData;

    /**
     * Index-aligned with subCategoryInfos: entry i holds the partition names of subcategory i, and
     * tiiku_info_lists entry i holds their display strings.
     */
    protected ArrayList<ArrayList<String>> tiiku_lists = new ArrayList<ArrayList<String>>();
    protected ArrayList<ArrayList<String>> tiiku_info_lists = new ArrayList<ArrayList<String>>();
    protected String[] subCategoryInfos;

    public TiikuManager tiikuManager;

    public TiikuSelectorView(Context context) {
        super(context);

        this.context = context;

        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
    }

    public TiikuSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
    }

    public TiikuSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
    }

    @Override
    public void initDatas() {

        tiikuManager = new TiikuManager(context);

        ArrayList<String> subcategoryArrayList = tiikuManager.getSubCategorys();
        subCategoryInfos = new String[subcategoryArrayList.size()];
        subcategoryArrayList.toArray(subCategoryInfos);

        String string = getResources().getString(R.string.string_tiiku_selector_tiiku_info);

        for (int i = 0; i < subCategoryInfos.length; ++i) {
            ArrayList<String> tiikuArrayList = tiikuManager.getTiikuInfos(subCategoryInfos[i]);

            ArrayList<String> tiikuInfos = new ArrayList<String>();

            if (tiikuArrayList != null) {
                // "#" in the info template is replaced by the partition's question count
                for (int j = 0; j < tiikuArrayList.size(); ++j) {
                    // Each partition name is resolved to its partition id and then to that id's
                    // question count; with a count of 12, a template "# items" becomes "12 items".
                    tiikuInfos.add(string.replace("#", "" + tiikuManager.getTiikuQuestionCount(tiikuManager.getTiikuPatitionId(tiikuArrayList.get(j)))));
                }
            }
            // An empty list keeps the info list aligned with the subcategory index when a
            // subcategory has no partitions.
            tiiku_info_lists.add(tiikuInfos);

            // A null partition list is stored as an empty list, so the later get(i) calls always
            // find a list.
            tiiku_lists.add(tiikuArrayList != null ? tiikuArrayList : new ArrayList<String>());
        }

        // All database reads happen above this call, and nothing later in this class queries
        // tiikuManager.
        tiikuManager.closeDatabase();

    }

    @Override
    public void initWidgets() {

        // The array has one slot per loaded subcategory, and every slot stays null until
        // initWidgetsData fills it.
        tiikuListViewers = new TiikuListViewer[subCategoryInfos.length];

        View view = View.inflate(context, R.layout.layout_tiiku_selector, null);

        linearLayout_tiiku_list = (LinearLayout) view.findViewById(R.id.linearlayout_tiiku_lists);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        linearLayout_top_widget = (LinearLayout) view.findViewById(R.id.tiiku_selector_top_widget_linearlayout);
        linearLayout_bottom_widget = (LinearLayout) view.findViewById(R.id.tiiku_selector_bottom_widget_linearlayout);
        myScrollView = (MyScrollView) view.findViewById(R.id.tiiku_selector_myScrollView1);
        textViewNoData = (TextView) view.findViewById(R.id.tiiku_selector_textView_no_data);

        // The layout was inflated with no parent, so its layout params are supplied here when it
        // is attached.
        addView(view, layoutParams);
    }

    @Override
    public void initWidgetsData() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // With zero subcategories, no viewers are built, and the no-data text is shown instead of
        // the lists.
        if (tiikuListViewers.length != 0) {
            textViewNoData.setVisibility(View.GONE);

            View topView = getTopWidget();
            if (topView != null) {
                linearLayout_top_widget.addView(topView, layoutParams);
            }

            for (int i = 0; i < tiikuListViewers.length; ++i) {
                tiikuListViewers[i] = new TiikuListViewer(context);
                tiikuListViewers[i].setTitleColor(getTitleColorRes());
                // Passing i lets the viewer report it back as category_index, which
                // showSelectTiiku uses to index subCategoryInfos.
                tiikuListViewers[i].setTiikuDatas(i, subCategoryInfos[i], tiiku_lists.get(i), tiiku_info_lists.get(i));
                linearLayout_tiiku_list.addView(tiikuListViewers[i], layoutParams);
            }

            View bottomView = getBottomWidget();
            if (bottomView != null) {
                linearLayout_bottom_widget.addView(bottomView, layoutParams);
            }
        } else {
            textViewNoData.setVisibility(View.VISIBLE);
            textViewNoData.setText(getNoDataStringRes());
            textViewNoData.setTextColor(context.getResources().getColor(getTitleColorRes()));
        }


    }

    /**
     * Hook for subclasses; returning null adds nothing above the lists.
     */
    protected View getTopWidget() {
        return null;
    }

    /**
     * Hook for subclasses; returning null adds nothing below the lists.
     */
    protected View getBottomWidget() {
        return null;
    }

    /**
     * Intentionally empty; this view ignores the page content passed in.
     */
    @Override
    public void setTopPageContentView(View view) {
    }

    @Override
    public void initWidgetsListener() {

        // Relies on initWidgetsData having filled every slot; when there are no subcategories, the
        // loop does nothing.
        for (int i = 0; i < tiikuListViewers.length; ++i) {
            setTiikuListViewerListener(tiikuListViewers[i]);
        }

    }

    /**
     * sub_category_index selects the subcategory name; tiiku_index is the partition's position
     * within that subcategory's list and is passed on unchanged.
     */
    protected void showSelectTiiku(int sub_category_index, int tiiku_index) {

        // Bundle

        Bundle bundle = new Bundle();
        // The sort mode travels as an enum ordinal, so the receiving activity must map it back by
        // position; reordering SORT_MODE would change its meaning.
        bundle.putInt("KEY_SORT_MODE", TiikuViewActivity.SORT_MODE.SORT_BY_TIIKU.ordinal());
        bundle.putString("KEY_SUBCATEGORY", subCategoryInfos[sub_category_index]);
        bundle.putInt("KEY_PARTITION_INDEX", tiiku_index);

        // Intent

        Intent intent = new Intent(context, TiikuViewActivity.class);

        intent.putExtras(bundle);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start Tiiku Intent

        context.startActivity(intent);

    }

    private void setTiikuListViewerListener(TiikuListViewer tiikuListViewer) {

        TiikuListViewer.OnTiikuSelectListener onTiikuSelectListener = new TiikuListViewer.OnTiikuSelectListener() {

            @Override
            public void onTiikuSelect(int category_index, int tiiku_index) {
                showSelectTiiku(category_index, tiiku_index);
            }
        };

        tiikuListViewer.setTiikuSelectListener(onTiikuSelectListener);
    }


    /**
     * The same resource colours both the list titles and the no-data text.
     */
    protected int getTitleColorRes() {
        return com.example.listviewer.R.drawable.drawable_color_tiiku_title;
    }

    protected int getNoDataStringRes() {
        return R.string.string_tiiku_no_tiiku_info;
    }

    /**
     * Passes the enable flag to the scroll view, so the host can turn scrolling on or off.
     */
    @Override
    public void setTopPageContentViewEnable(boolean enable) {
        myScrollView.setScrollEnable(enable);
    }


}
