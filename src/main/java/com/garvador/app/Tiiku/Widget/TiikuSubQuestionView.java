/*
 * Shows the sub-questions of one larger question, one page at a time, with a slider and a tab
 * strip to switch between them, a choice list, the stem text, an expert tip and a key panel.
 * Callers must call setMenuController before setSubQuestionDatas, because loading the data shows
 * page 0 right away and that writes the category label to the menu controller. Changing the slider
 * page or tab sets nowSubQuestionId and redraws that page. For single and judge pages, picking a
 * choice marks the list and reports the result. For multiple-choice and comprehensive pages, the
 * outside menu calls clickOK to check the answer or reveal the key.
 */
package com.garvador.app.Tiiku.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Interfaces;
import com.garvador.app.Tiiku.Interfaces.MenuAnswer;
import com.garvador.app.Tiiku.Interfaces.MenuController;
import com.garvador.app.Tiiku.TiikuLibrary.Classes.SubQuestionData;
import com.garvador.app.Tiiku.TiikuLibrary.Classes.TIIKU_CATEGORY;
import com.garvador.app.Tiiku.Widget.Slider.OnPageChangeListener;
import com.garvador.app.Widget.LListView3;
import com.garvador.app.Widget.LListView3.SelectMode;
import com.garvador.app.Widget.Tab.TabEx;
import com.garvador.app.Widget.Tab.TabEx.OnTabChangeListener;
import com.garvador.app.Widget.Tab.TabEx.THEME;

import java.util.ArrayList;

/**
 * Implements MenuAnswer so the host's menu button can call clickOK on whichever sub-question is on
 * screen.
 */
@SuppressLint("ParserError")
public class TiikuSubQuestionView extends LinearLayout implements MenuAnswer {

    //当前小题目id
    private int nowSubQuestionId = 0;
    //左右滑动控件
    private Slider slider;
    //滑动块宽度
    private int sliderWidth = -1;
    //选项
    private LListView3 listView;
    /**
     * Holds the sub-question's expert tip; linearLayoutExpertTip wraps it and is hidden on every
     * page change until an answer is given or clickOK runs.
     */
    private TextView expertTip;
    private LinearLayout linearLayoutExpertTip;
    //题目每页数据viewer
    private ShowDataView subQuestionDataView;
    //key
    private ShowDataView keyDataView;
    //tab section
    private TabEx tabEx;
    //默认Tab名
    private String[] subQuestionTitles = null;
    //简短Tab名
    private String[] subQuestionTitlesSimple = null;
    //是否回答过
    private boolean[] isAnswerd = null;
    //是否为Light主题
    private boolean isThemeLight = false;
    //显示用户选项和
    private TextView textViewShowSelect;
    //绿色拍子图标
    private Drawable iconRight;
    //*图标
    private Drawable iconCross;
    //透明图标
    private Drawable iconTransparent;
    //小题目数据
    private ArrayList<SubQuestionData> subQuestionDatas;
    private Context context;
    /**
     * The inflated layout that holds every child view looked up in initWidget.
     */
    private View view;
    /**
     * Category of the page shown last, set by showSubQuestion(SubQuestionData); clickOK switches
     * on it, so it is null until a page has been shown.
     */
    private TIIKU_CATEGORY tiikuCategory;

    /**
     * Must be set before any data is loaded, because showSubQuestion calls it without a null
     * check.
     */
    private Interfaces.MenuController menuController;

    /**
     * Re-applies the menu text and the type label for the current sub-question (the pages around
     * it set theirs when they are loaded). It needs non-empty data and a menu controller.
     */
    public void forceSetMenu() {
        // Throws if no data has been set, since get is called on subQuestionDatas directly; single
        // and judge pages clear the menu text because they are answered by tapping a choice.
        SubQuestionData subQuestionData = subQuestionDatas.get(nowSubQuestionId);
        TIIKU_CATEGORY category = subQuestionData.tiikuCategory;
        switch (category) {
            case TIIKU_SINGLE_CHOICE:
                menuController.setMenu(null);
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_single));
                break;
            case TIIKU_MULT_CHOICE:
                menuController.setMenu(context.getResources().getString(R.string.string_tiiku_viewer_menu_ok));
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_mult));
                break;
            case TIIKU_COMPREHENSIVE_CHOICE:
                menuController.setMenu(context.getResources().getString(R.string.string_tiiku_viewer_menu_view_answer));
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_comprehensive));
                break;
            case TIIKU_JUDGE_CHOICE:
                menuController.setMenu(null);
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_single));
                break;
            default:
                break;
        }
    }

    /**
     * show_MODE has no setter in this class, so it stays at MODE_SHOW_KEY_INMEDIATELY, which is
     * the only mode that makes selection and clickOK mark answers.
     */
    public enum SUBQUESTION_SHOW_MODE {
        //立即显示KEY
        MODE_SHOW_KEY_INMEDIATELY,
        //不显示KEY
        MODE_NOT_SHOW_KEY,
    }

    //小题目显示模式，默认为立即显示KEY
    private SUBQUESTION_SHOW_MODE show_MODE = SUBQUESTION_SHOW_MODE.MODE_SHOW_KEY_INMEDIATELY;

    /**
     * All three constructors use the same order: resources first, because initWidgetData reads
     * sliderWidth; then views, because initWidgetData and the listeners use the looked-up widgets.
     */
    public TiikuSubQuestionView(Context context) {
        super(context);
        this.context = context;
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    public TiikuSubQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    public TiikuSubQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    private void initDatas() {
        subQuestionTitles = context.getResources().getStringArray(R.array.strings_tiiku_viewer_subquestion_title);
        subQuestionTitlesSimple = context.getResources().getStringArray(R.array.strings_tiiku_viewer_subquestion_title_simple);
        // getDimension returns pixels as a float; the cast drops any fraction.
        sliderWidth = (int) context.getResources().getDimension(R.dimen.sub_question_slider_width);
    }

    /**
     * 初始化Widget
     */
    private void initWidget() {

        // Inflated with no parent and then added with match-parent params, so the layout fills
        // this LinearLayout.
        view = View.inflate(context, R.layout.view_tiiku_sub_question, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        addView(view, layoutParams);

        slider = (Slider) view.findViewById(R.id.tiiku_sub_question_slider);
        slider.setWidgetDrawable(getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent),
                getResources().getDrawable(R.drawable.shape_slider_line),
                getResources().getDrawable(R.drawable.shape_slider_show));
        slider.setShowLikeTabs(true, getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent));


        tabEx = (TabEx) view.findViewById(R.id.tiiku_sub_question_tab);

        listView = (LListView3) view.findViewById(R.id.tiiku_sub_question_lListView);
        listView.setIconLeft(true);
        listView.initListItem(getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent),
                getResources().getDrawable(R.drawable.radio_select),
                getResources().getDrawable(R.drawable.radio_normal));
        listView.setListViewFullShow();
        listView.setFocusable(false);

        expertTip = (TextView) view.findViewById(R.id.tiiku_sub_question_expert_tip_textView);
        linearLayoutExpertTip = (LinearLayout) view.findViewById(R.id.tiiku_sub_question_expert_tip_linearlayout);
        linearLayoutExpertTip.setVisibility(View.GONE);

        subQuestionDataView = (ShowDataView) view.findViewById(R.id.tiiku_sub_question_showdataview);
        subQuestionDataView.setTextSize((int) getContext().getResources().getDimension(R.dimen.dimen_textsize_subquestion));

        keyDataView = (ShowDataView) view.findViewById(R.id.tiiku_sub_question_key_showdataview);
        // Looked up on this view rather than on view; the inflated layout is already a child at
        // this point, so the lookup searches it as well.
        textViewShowSelect = (TextView) findViewById(R.id.textView_user_select);
    }

    private void initWidgetData() {
        String[] datas = {"\ufffd\ufffd\u04bb\ufffd\ufffd", "\ufffd\u06b6\ufffd\ufffd\ufffd",
                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"};
        // Initial slider labels, used only until setSubQuestionDatas replaces them with the titles
        // built in initTiikuSubQuestion.
        slider.setDatas(datas, sliderWidth);
        slider.initSlide(0);

        ArrayList<String> dataList = new ArrayList<String>();
        dataList.add("A");
        dataList.add("B");
        dataList.add("C");
        dataList.add("D");

        expertTip.setText("Key");

        // The three marks used for each choice row: a cross for the user's pick, a tick for the
        // key, and transparent for the rest.
        iconCross = getResources().getDrawable(R.drawable.icon_cross);
        iconRight = getResources().getDrawable(R.drawable.icon_right);
        iconTransparent = getResources().getDrawable(R.drawable.icon_transparent);
    }

    /**
     * 初始化Widget监听器
     */
    private void initWidgetListener() {
        setListviewListener(listView);
        setSliderListener(slider);
        setTabExListener(tabEx);
    }

    /**
     * 设置ListView选择监听
     *
     * @param listView
     */
    private void setListviewListener(LListView3 listView) {
        // Reached only for single-select lists (single and judge pages), because multi-select
        // picks are checked later in clickOK.
        LListView3.OnListItemSelectListener onListItemSelectListener = new LListView3.OnListItemSelectListener() {
            @Override
            public void onSingleItemSelect(int itemId) {
                if (show_MODE == SUBQUESTION_SHOW_MODE.MODE_SHOW_KEY_INMEDIATELY) {
                    linearLayoutExpertTip.setVisibility(View.VISIBLE);
                    // isAnswerd is sized in initTiikuSubQuestion, so a choice can only be marked
                    // after setSubQuestionDatas has run.
                    isAnswerd[nowSubQuestionId] = true;
                    // Icons are laid over each other: all transparent, then a cross on the pick,
                    // then a tick on the key. With 4 choices, pick 1 and key 2 give [none, cross,
                    // tick, none]; pick 2 and key 2 give [none, none, tick, none], because the
                    // tick is set last.
                    ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                    for (int i = 0; i < subQuestionDatas.get(nowSubQuestionId).choiceArrayList.size(); i++) {
                        drawables.add(iconTransparent);
                    }
                    drawables.set(itemId, iconCross);
                    drawables.set(subQuestionDatas.get(nowSubQuestionId).key, iconRight);
                    listView.setIconList(drawables);
                    // The listener always has a no-op default, so it is called without a null
                    // check; it gets the data's own subQuestionId, not the page index.
                    if (!checkAnswer(itemId, subQuestionDatas.get(nowSubQuestionId).key)) {
                        onSubQuestionSelectListener.onSubQuestionSelected(subQuestionDatas.get(nowSubQuestionId).subQuestionId, itemId, false);
                        showUserSelect(itemId, subQuestionDatas.get(nowSubQuestionId).key, false);
                    } else {
                        onSubQuestionSelectListener.onSubQuestionSelected(subQuestionDatas.get(nowSubQuestionId).subQuestionId, itemId, true);
                        showUserSelect(itemId, subQuestionDatas.get(nowSubQuestionId).key, true);
                    }
                }
            }

            @Override
            public void onMultItemSelect(ArrayList<Integer> itemsList) {

            }
        };
        listView.setOnListItemSelectListener(onListItemSelectListener);
    }

    /**
     * 设置Slide滑动监听器
     *
     * @param slider
     */
    private void setSliderListener(Slider slider) {
        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

            @Override
            public void onPageChange(int newPage, int oldPage) {
                // Slider pages and sub-questions share indexes, so the new page index becomes the
                // current sub-question.
                nowSubQuestionId = newPage;
                showSubQuestion(nowSubQuestionId);
            }
        };
        slider.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 设置TabEx切换监听
     *
     * @param tabEx
     */
    private void setTabExListener(TabEx tabEx) {
        OnTabChangeListener onTabChangeListener = new OnTabChangeListener() {

            @Override
            public void onTabChange(int newPage, int oldPage) {
                // Tab index maps to a sub-question index the same way the slider page does.
                nowSubQuestionId = newPage;
                showSubQuestion(nowSubQuestionId);
            }
        };
        tabEx.setOnTabChangeListener(onTabChangeListener);
    }

    /**
     * 小题目ListView选择监听
     */
    public interface OnSubQuestionSelectListener {
        /**
         * select is the index of the chosen choice (0 is A); isRight comes from checkAnswer
         * against the sub-question's key.
         */
        public void onSubQuestionSelected(int subQuestionId, int select, boolean isRight);
        /**
         * Multiple-choice form, given the list's selected indexes and the position-by-position
         * comparison from checkAnswers.
         */
        public void onSubQuestionSelected(int subQuestionId, ArrayList<Integer> select, boolean isRight);
    }

    /**
     * A do-nothing default, so selections made before a listener is set are simply dropped.
     */
    private OnSubQuestionSelectListener onSubQuestionSelectListener = new OnSubQuestionSelectListener() {
        @Override
        public void onSubQuestionSelected(int subQuestionId, int select, boolean isRight) {
        }

        @Override
        public void onSubQuestionSelected(int subQuestionId, ArrayList<Integer> select, boolean isRight) {

        }
    };

    public void setOnSubQuestionSelectListener(OnSubQuestionSelectListener onSubQuestionSelectListener) {
        this.onSubQuestionSelectListener = onSubQuestionSelectListener;
    }

    /**
     * 根据题目种类 初始化视图
     *
     * @param subQuestionDatas
     */
    private void initTiikuSubQuestion(ArrayList<SubQuestionData> subQuestionDatas) {
        // At most five labels are built. With 3 sub-questions the array has 3 slots filled from
        // the full titles, which needs at least 3 entries in that resource. With 7 sub-questions
        // it has 5 slots filled from the short titles, while isAnswerd still gets 7 slots.
        String[] titleStrings = new String[subQuestionDatas.size()];
        if (titleStrings.length > 5) {
            titleStrings = new String[5];
        }
        isAnswerd = new boolean[subQuestionDatas.size()];
        // Exactly five sub-questions also take the short titles; a slot stays null if the
        // short-title resource has fewer entries.
        if (titleStrings.length >= 5) {
            for (int i = 0; i < titleStrings.length; i++) {
                if (i < subQuestionTitlesSimple.length) {
                    titleStrings[i] = subQuestionTitlesSimple[i];
                }
            }
        } else {
            for (int i = 0; i < titleStrings.length; i++) {
                titleStrings[i] = subQuestionTitles[i];
            }
        }

        slider.setDatas(titleStrings, sliderWidth);
        slider.initSlide(0);
        slider.setFocusable(false);

        tabEx.setDatas(titleStrings);
        // The stored theme flag is applied again here, so a theme set before the data arrives
        // still applies to the new tabs.
        if (isThemeLight) {
            tabEx.setTabTheme(THEME.THEME_LIGHT);
        } else {
            tabEx.setTabTheme(THEME.THEME_DARK);
        }

        // New data always starts on the first sub-question, matching initSlide(0).
        nowSubQuestionId = 0;
        showSubQuestion(0);
    }

    /**
     * 下一个小题目
     *
     * @return 最后一个小题目，否则返回false
     */
    public boolean nextSubQuestion() {
        // With no data there is nothing to step through, so this reports being at the end.
        if (subQuestionDatas == null) {
            return true;
        }
        // Steps forward only while a later index exists. With 3 sub-questions, id 1 moves to 2 and
        // returns false; id 2 fails the test and returns true.
        if (nowSubQuestionId <= subQuestionDatas.size() - 2) {
            nowSubQuestionId++;
            // Slider, tabs and content are all moved here, so the three stay on the same
            // sub-question.
            slider.slide(nowSubQuestionId);
            tabEx.setTabed(nowSubQuestionId);
            showSubQuestion(nowSubQuestionId);
            return false;
        }
        return true;
    }

    /**
     * 前一个小题目
     *
     * @return 第一个小题目返回true,否则返回false
     */
    public boolean previousSubQuestion() {
        // At index 0 nothing changes and true tells the caller it is on the first sub-question.
        if (nowSubQuestionId >= 1) {
            nowSubQuestionId--;
            slider.slide(nowSubQuestionId);
            tabEx.setTabed(nowSubQuestionId);
            showSubQuestion(nowSubQuestionId);
            return false;
        }
        return true;
    }

    /**
     * 显示第id个小题目
     *
     * @param subQuestionId
     */
    private void showSubQuestion(int subQuestionId) {
        // Indexes at or past the end are ignored, so a tab or slider page beyond the data leaves
        // the current page shown.
        if (subQuestionId < subQuestionDatas.size()) {
            SubQuestionData subQuestionData = subQuestionDatas.get(subQuestionId);
            showSubQuestion(subQuestionData);
        }
    }

    /**
     * 显示小题目
     *
     * @param subQuestionData
     */
    private void showSubQuestion(SubQuestionData subQuestionData) {

        TIIKU_CATEGORY category = subQuestionData.tiikuCategory;
        // Stored so clickOK knows how to check the page now shown.
        this.tiikuCategory = category;

        //显示专家提示信息
        expertTip.setText(subQuestionData.expertTip);
        // Hiding the tip here means an answer revealed on one sub-question does not stay visible
        // after moving to another.
        linearLayoutExpertTip.setVisibility(View.GONE);

        //显示小题目题干
        subQuestionDataView.setShowData(subQuestionData.subQuestion);

        // Each list-based case rebuilds the row icons and select mode, because the same LListView3
        // is reused for every sub-question. The single-choice case does not set the menu text;
        // forceSetMenu does that.
        switch (category) {
            case TIIKU_SINGLE_CHOICE:
                //单选
                listView.setVisibility(View.VISIBLE);
                listView.initListItem(getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent),
                        getResources().getDrawable(R.drawable.radio_select),
                        getResources().getDrawable(R.drawable.radio_normal));
                listView.setSelectMode(SelectMode.MODE_SINGLE);
                listView.setItemInfo(subQuestionData.choiceArrayList, null);
                // Judge pages below use the same single-choice label and radio icons.
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_single));
                break;
            case TIIKU_MULT_CHOICE:
                //多选
                menuController.setMenu(context.getResources().getString(R.string.string_tiiku_viewer_menu_ok));
                listView.initListItem(getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent),
                        getResources().getDrawable(com.garvador.app.Widget.R.drawable.checkbox_select),
                        getResources().getDrawable(com.garvador.app.Widget.R.drawable.checkbox_normal));
                listView.setVisibility(View.VISIBLE);
                listView.setSelectMode(SelectMode.MODE_MULT);
                listView.setItemInfo(subQuestionData.choiceArrayList, null);
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_mult));
                break;
            case TIIKU_COMPREHENSIVE_CHOICE:
                //综合
                keyDataView.setShowData(subQuestionData.keys);
                keyDataView.setVisibility(View.GONE);
                menuController.setMenu(context.getResources().getString(R.string.string_tiiku_viewer_menu_view_answer));
                listView.setVisibility(View.GONE);
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_comprehensive));
                break;
            case TIIKU_JUDGE_CHOICE:
                listView.setVisibility(View.VISIBLE);
                listView.initListItem(getResources().getDrawable(com.example.listviewer.R.drawable.drawable_color_transparent),
                        getResources().getDrawable(R.drawable.radio_select),
                        getResources().getDrawable(R.drawable.radio_normal));
                listView.setSelectMode(SelectMode.MODE_SINGLE);
                listView.setItemInfo(subQuestionData.choiceArrayList, null);
                menuController.setTiikuCategory(getResources().getString(R.string.string_tiiku_viewer_tiiku_category_single));
                break;
            default:
                break;
        }
    }

    /**
     * 输入一道大题目的所有小题目，初始化小题目视图
     *
     * @param subQuestionDatas
     */
    public void setSubQuestionDatas(ArrayList<SubQuestionData> subQuestionDatas) {
        // The list is stored even when null, so nextSubQuestion then reports the end; only a
        // non-null list rebuilds titles and shows page 0.
        this.subQuestionDatas = subQuestionDatas;
        if (subQuestionDatas != null) {
            initTiikuSubQuestion(subQuestionDatas);
        }
    }

    /**
     * 设置主题
     *
     * @param isLight
     */
    public void setTheme(boolean isLight) {

        // Kept so initTiikuSubQuestion can apply the same theme when new data arrives.
        isThemeLight = isLight;
        if (isLight) {
            tabEx.setTabTheme(THEME.THEME_LIGHT);
        } else {
            tabEx.setTabTheme(THEME.THEME_DARK);
        }
    }

    public void setMenuController(MenuController menuController) {
        this.menuController = menuController;
    }

    @Override
    public void clickOK() {
        // The tip is shown for every category; before any page is shown tiikuCategory is null and
        // the switch below throws.
        linearLayoutExpertTip.setVisibility(View.VISIBLE);
        switch (tiikuCategory) {
            case TIIKU_SINGLE_CHOICE:
                break;
            case TIIKU_MULT_CHOICE:
                //多选题
                if (show_MODE == SUBQUESTION_SHOW_MODE.MODE_SHOW_KEY_INMEDIATELY) {
                    // Same layering as a single pick: every pick gets a cross, then every key
                    // index is overwritten with a tick. Picks [0,2] with keys [2] give [cross,
                    // none, tick, none].
                    ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                    for (int i = 0; i < subQuestionDatas.get(nowSubQuestionId).choiceArrayList.size(); i++) {
                        drawables.add(iconTransparent);
                    }
                    ArrayList<Integer> multSelected = listView.getMultSelect();
                    for (int i = 0; i < multSelected.size(); i++) {
                        drawables.set(multSelected.get(i), iconCross);
                    }
                    ArrayList<Integer> keysArrayList = subQuestionDatas.get(nowSubQuestionId).keysArrayList;
                    for (int i = 0; i < keysArrayList.size(); i++) {
                        drawables.set(keysArrayList.get(i), iconRight);
                    }
                    // The result is reported and the summary text is set before the icons are
                    // applied.
                    if (!checkAnswers(multSelected, keysArrayList)) {
                        onSubQuestionSelectListener.onSubQuestionSelected(subQuestionDatas.get(nowSubQuestionId).subQuestionId, multSelected, false);
                        showUserSelects(multSelected, keysArrayList, false);
                    } else {
                        onSubQuestionSelectListener.onSubQuestionSelected(subQuestionDatas.get(nowSubQuestionId).subQuestionId, multSelected, true);
                        showUserSelects(multSelected, keysArrayList, true);
                    }
                    listView.setIconList(drawables);
                }
                break;
            // Shows the key text loaded in showSubQuestion and hides the user-selection line,
            // which has no meaning for this type.
            case TIIKU_COMPREHENSIVE_CHOICE:
                keyDataView.setVisibility(View.VISIBLE);
                textViewShowSelect.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Plain index comparison; choice 0 is A.
     */
    private boolean checkAnswer(int userSelect, int key) {
        if (userSelect == key) {
            return true;
        }
        return false;
    }

    private boolean checkAnswers(ArrayList<Integer> userSelects, ArrayList<Integer> keysArrayList) {
        // Lists of different length are always wrong. Equal lengths are compared position by
        // position, so [0,2] matches [0,2] but [2,0] does not.
        if (userSelects.size() == keysArrayList.size()) {
            for (int i = 0; i < userSelects.size(); i++) {
                if (!checkAnswer(userSelects.get(i), keysArrayList.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike showUserSelects, this makes the summary line visible before writing to it.
     */
    private void showUserSelect(int userSelect, int key, boolean isRight) {
        textViewShowSelect.setVisibility(View.VISIBLE);
        if (isRight) {
            // In the correct-answer string every "#" becomes the user's letter; String.replace
            // changes all occurrences.
            String info = getResources().getString(R.string.string_tiiku_viewer_tiiku_answer_right).replace("#", changeToABCDE(userSelect));
            textViewShowSelect.setText(info);
        } else {
            // In the wrong-answer string "#" takes the key's letter and "*" the user's. With key 2
            // and pick 0, "#" becomes C and "*" becomes A.
            String info = getResources().getString(R.string.string_tiiku_viewer_tiiku_show_select).replace("#", changeToABCDE(key));
            info = info.replace("*", changeToABCDE(userSelect));
            textViewShowSelect.setText(info);
        }
    }

    /**
     * Builds the same text as showUserSelect from index lists joined into letters, but does not
     * change the line's visibility.
     */
    private void showUserSelects(ArrayList<Integer> userSelects, ArrayList<Integer> keys, boolean isRight) {
        if (isRight) {
            String info = getResources().getString(R.string.string_tiiku_viewer_tiiku_answer_right).replace("#", changeToABCDE(userSelects));
            textViewShowSelect.setText(info);
        } else {
            String info = getResources().getString(R.string.string_tiiku_viewer_tiiku_show_select).replace("#", changeToABCDE(keys));
            info = info.replace("*", changeToABCDE(userSelects));
            textViewShowSelect.setText(info);
        }
    }

    private String changeToABCDE(int select) {
        // Maps an index to one letter: 0 gives "A" and 3 gives "D". Indexes below 0 or above 13
        // make substring throw StringIndexOutOfBoundsException.
        String abcd = "ABCDEFGHIJKLMN";
        return abcd.substring(select, select + 1);
    }

    private String changeToABCDE(ArrayList<Integer> selects) {
        // Letters are joined in list order with no separator, so [0,3] gives "AD" and an empty
        // list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selects.size(); i++) {
            stringBuffer.append(changeToABCDE(selects.get(i)));
        }
        return stringBuffer.toString();
    }



}
