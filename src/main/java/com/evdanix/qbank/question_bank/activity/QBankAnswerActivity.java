/*
 * Runs one practice paper as a paged quiz. It reads the paper and its questions from the local
 * database and orders them by type in fenlei. It then creates or resumes the user's attempt record
 * and shows one question per ViewPager page through AnswerPagerAdapter. initOpration relies on
 * initResources having set paperId, the DAOs and QbankConfig, and on initView having bound the
 * views; with no local questions it fetches the paper through serverHandler instead. Submitting
 * runs panFenAndUpdateDB, which grades the saved answers, records wrong questions and closes the
 * attempt, then uploads it or opens the report when offline.
 */
package com.evdanix.qbank.question_bank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.ReportDrawableRes;
import com.evdanix.qbank.question_bank.ReportIdRes;
import com.evdanix.qbank.question_bank.ReportLayoutRes;
import com.evdanix.qbank.question_bank.ReportStringRes;
import com.evdanix.qbank.question_bank.common.PaperHttpClient;
import com.evdanix.qbank.question_bank.common.QbankConfig;
import com.evdanix.qbank.question_bank.common.QbankConstants;
import com.evdanix.qbank.question_bank.bean.Childs;
import com.evdanix.qbank.question_bank.bean.Item;
import com.evdanix.qbank.question_bank.bean.ItemConfig;
import com.evdanix.qbank.question_bank.bean.Paper;
import com.evdanix.qbank.question_bank.bean.Titles;
import com.evdanix.qbank.question_bank.bean.UserPaper;
import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.evdanix.qbank.question_bank.bean.UserPaperAnswerItem;
import com.evdanix.qbank.question_bank.bean.UserTitleCollect;
import com.evdanix.qbank.question_bank.bean.UserTitleWrong;
import com.evdanix.qbank.question_bank.db.ChildsDao;
import com.evdanix.qbank.question_bank.db.DB;
import com.evdanix.qbank.question_bank.db.ItemDao;
import com.evdanix.qbank.question_bank.db.TitlesDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerItemDao;
import com.evdanix.qbank.question_bank.db.UserPaperDao;
import com.evdanix.qbank.question_bank.db.UserTitleCollectDao;
import com.evdanix.qbank.question_bank.db.UserTitleWrongDao;
import com.evdanix.qbank.question_bank.fragment.QBankAnswerFragment;
import com.evdanix.qbank.question_bank.support.app.AppConfig;
import com.evdanix.qbank.question_bank.support.app.TitleBarStyler;
import com.evdanix.qbank.question_bank.util.NetworkUtils;
import com.evdanix.qbank.question_bank.util.ScreenUtils;
import com.evdanix.qbank.question_bank.util.SharedPrefsUtils;
import com.evdanix.qbank.question_bank.util.SystemBarUtils;
import com.evdanix.qbank.question_bank.util.ToastUtils;
import com.evdanix.qbank.question_bank.view.GridViewForScrollView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler, listener, adapter and callback classes are separate types, each constructed with this
 * activity. titlesList, currentPosition and frags are the state that ties a page index to its
 * question and its fragment.
 */
public class QBankAnswerActivity extends BaseActivity {

    private TextView barBack;// 返回按钮
    View nodata; // 没有网络布局
    private Button button1;// 没有网络重试按钮
    private TextView barTitle; // 标题
    PopupWindow answerCardPop; // 答题卡

    TextView barRight;// 右侧栏总题数 当前题数
    ViewPager answerVp;// 答题界面容器
    LinearLayout qbankAnswerUpLayout;// 上一题整行
    LinearLayout qbankAnswerCallectLayout;// 收藏整行
    LinearLayout qbankAnswerCardLayout;// 答题卡整行
    LinearLayout qbankAnswerNextLayout;// 下一题整行
    ImageView qbankAnswerUpIm;// 上一题 水印
    ImageView collectImgv;// 收藏imageview
    ImageView qbankAnswerCardIm;// 答题卡 水印
    ImageView qbankAnswerNextIm;// 下一题 水印

    List<Titles> titlesDuoXuan;// 保存页面多选题
    List<Titles> titlesDanXuan;// 保存页面 单选题
    List<Titles> titlesPanDuan;// 保存页面判断题
    private List<UserPaperAnswer> titlesesDanXuan;// 单选
    private List<UserPaperAnswer> titlesesDuoXuan;// 多选
    private List<UserPaperAnswer> titlesesPanDuan;// 判断
    Context context;// 上下文
    private Resources resources;// 资源文件
    private Intent intent;// 意图
    private View mRootView;// 根节点的View
    private TitlesDao titlesDao; // 题目表dao
    /**
     * Starts true for the whole activity, and panFenAndUpdateDB passes it to the report screen
     * when there is no network.
     */
    boolean isAllRight = true;// 是否做对全部题目
    private UserPaper userPaper;// 用户答案表
    private UserPaperAnswerDao userPaperAnswerDao;// 用户答案表dao
    private UserPaperAnswerItemDao userPaperAnswerItemDao;// 答案试题表
    private UserTitleWrongDao userTitleWrongDao;// 用户错项表dao
    /**
     * Answer-card groups built by fenlei. Each map holds "typeCode" as a string and "title_idList"
     * as comma-terminated question ids such as "12,15,". titlesList is filled in the same group
     * order, and AnswerCardAdapter receives this list.
     */
    ArrayList<Map> listmap; // 存放集合
    boolean misScrolled;// 是否滚动
    public int isUpOrDown = 0;// 上一题或者下一题
    int paperId = 0;// 试卷id
    /**
     * Id of the attempt whose answers are read and graded. initAFmByDb sets it either from the
     * resumed unfinished record or from the id given to a newly created one.
     */
    int userPaperId = 0;// 用户试卷Id
    private Paper paper = null;// 试卷表
    /**
     * Every question in page order, so index i is ViewPager position i. showCurrentTitleColInfo,
     * dealCollect and the fragment lookups all index it by a page position.
     */
    List<Titles> titlesList = new ArrayList<Titles>();// 保存所有的页卡
    private ItemDao itemDao; // 试题表接口
    private List<ItemConfig> itemConfigs = null;// 加载所有试题的配置信息

    private AnswerPagerAdapter myAnswerPagerAdapter = null;// 答题页适配器
    /**
     * Holds -1 until it is set elsewhere. tellFmDwonTitle does nothing at -1, and both fragment
     * helpers step a value equal to the list size back to the last index.
     */
    int currentPosition = -1;// 当前屏数
    private int viewPagerItem = 0; // 当前显示的是哪个页卡
    private UserPaperDao userPaperDao = null;// 用户试卷表dao
    private ChildsDao chaptsDao = null;// 字典表dao

    /**
     * Fragments are keyed by question id, not by page, so lookups go through
     * titlesList.get(position).getId().
     */
    Map<Integer, QBankAnswerFragment> frags = new HashMap<Integer, QBankAnswerFragment>();
    private int currentTitleId = 0;// 当前页的id

    private View answerCardPopView; // 答题卡pop布局
    private TextView qbankAnswerCardSingleSeleTv;// 多达题界面题型
    private ListView qbankAnswerCardSingleSeleGv;// 单选题答题卡
    private TextView qbankAnswerCardMoreSeleTv;// 多达题界面题型
    private GridViewForScrollView qbankAnswerCardMoreSeleGv; // 多选题答题卡
    private TextView qbankAnswerCardPanduanTv;// 多达题界面题型
    private GridViewForScrollView qbankAnswerCardPanduanGv; // 判断题答题卡
    private ImageView qbankAnswerCardCloseLayout; // 关闭答题卡Pop
    private TextView qbankAnswerCardSubmitIv; // 提交试卷
    private PopupWindow popConfirm = null;

    /**
     * Each handler and listener receives this activity so it can call back into its methods and
     * fields.
     */
    Handler handler = new AnswerHandler(this);
    Handler handler1 = new SubmitHandler(this);// 交卷接口回调
    Handler serverHandler = new ServerHandler(this);// 试卷接口回调
    View.OnClickListener onClickListener = new AnswerClickListener(this);
    AdapterView.OnItemClickListener onItemClickListener = new AnswerItemClickListener(this);

    public int getCurrentTitleId() {
        return currentTitleId;
    }

    public void setCurrentTitleId(int currentTitleId) {
        this.currentTitleId = currentTitleId;
    }

    public int getIsUpOrDown() {
        return isUpOrDown;
    }

    public void setIsUpOrDown(int isUpOrDown) {
        this.isUpOrDown = isUpOrDown;
    }

    @Override
    public void setContentLayout() {
        // Sets the visible layout. initView and initAnswerCardPop inflate the same resource again,
        // unattached, to get anchor views for popups.
        setContentView(ReportLayoutRes.qbank_activity_answer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported under the same name string, so onResume and onPause
        // must keep it identical for the analytics pairing.
        MobclickAgent.onPageStart("QBankAnswerActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QBankAnswerActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void initResources() {
        // Logs the "zuoti" analytics event each time initResources runs.
        MobclickAgent.onEvent(this, "zuoti");
        intent = getIntent();
        // A missing extra leaves paperId at 0, and every later paper, question and attempt query
        // filters by this value.
        paperId = intent.getIntExtra("paper_id", 0);
        context = QBankAnswerActivity.this;
        userPaperDao = new UserPaperDao();
        chaptsDao = new ChildsDao();
        userTitleWrongDao = new UserTitleWrongDao();
        itemDao = new ItemDao();
        userPaperAnswerItemDao = new UserPaperAnswerItemDao();
        // QbankConfig is initialised here because initAFmByDb and the server calls read getUserId
        // and getContext from it.
        QbankConfig.init(QBankAnswerActivity.this);
        // Sets the subject-1 first-practice flag to true each time this runs. saveTakePartStatus,
        // called from initAFmByDb in app_ssx builds, sets it back to false when the loaded paper
        // has subject code 1.
        SharedPrefsUtils.putBoolean(this,"is_firstPractice_kjjc",true);
    }


    @Override
    public void initView() {
        nodata = findViewById(ReportIdRes.no_net_bar);
        button1 = (Button) findViewById(ReportIdRes.button1);
        // The retry button on the no-network bar goes through the shared click listener, like the
        // bar and bottom buttons.
        button1.setOnClickListener(onClickListener);
        barBack = (TextView) findViewById(ReportIdRes.qbank_answer_bar_back);
        barTitle = (TextView) findViewById(ReportIdRes.qbank_answer_bar_title);
        barRight = (TextView) findViewById(ReportIdRes.qbank_answer_right_bar);
        answerVp = (ViewPager) findViewById(ReportIdRes.qbank_answer_vp);
        qbankAnswerUpLayout = (LinearLayout) findViewById(ReportIdRes.qbank_answer_up_layout);
        qbankAnswerCallectLayout = (LinearLayout) findViewById(ReportIdRes.qbank_answer_callect_layout);
        qbankAnswerCardLayout = (LinearLayout) findViewById(ReportIdRes.qbank_answer_card_layout);
        qbankAnswerNextLayout = (LinearLayout) findViewById(ReportIdRes.qbank_answer_next_layout);

        findViewById(ReportIdRes.ibtn_question_ask).setVisibility(View.GONE);//请求问老师的按钮

        qbankAnswerUpIm = (ImageView) findViewById(ReportIdRes.qbank_answer_up_im);
        collectImgv = (ImageView) findViewById(ReportIdRes.qbank_answer_callect_im);
        qbankAnswerCardIm = (ImageView) findViewById(ReportIdRes.qbank_answer_card_im);
        qbankAnswerNextIm = (ImageView) findViewById(ReportIdRes.qbank_answer_next_im);


        // A separate, unattached inflation of the activity layout. openSubmitAnswerPop uses it
        // only as the anchor view for showAtLocation.
        mRootView = LayoutInflater.from(context).inflate(ReportLayoutRes.qbank_activity_answer, null);

        // Only the app_ssx configuration restyles the title bar and turns the page counter text
        // white.
        if (AppConfig.getInstance(this).getConfig().getAppType().equals("app_ssx")) {
            TitleBarStyler.apply(findViewById(ReportIdRes.title_bar_bot_line),barTitle);
            barRight.setTextColor(Color.WHITE);
        }

    }


    @Override
    public void initOpration() {
        barBack.setOnClickListener(onClickListener);
        // initAFmByDb must run first. It fills paper and titlesList, creates or resumes the
        // attempt and sets the pager adapter, so the setCurrentItem calls below have pages to move
        // to.
        boolean noLocalData = initAFmByDb();
        if (paper != null && paper.getPaperName() != null) {
            barTitle.setText(paper.getPaperName().trim());
        }
        if (titlesList != null && titlesList.size() > 0) {
            // The counter starts at 1 out of the total, even when the loop below jumps to a later
            // page.
            barRight.setText("1" + "/" + titlesList.size());
            // Resumes at the first unanswered page. No saved row means unanswered. A row with an
            // empty answer also counts as unanswered, except for types 6 and 8, whose answers are
            // held in item rows: type 6 needs a non-empty first item answer, and type 8 needs a
            // non-zero first item getMoney(). Example: pages 0 and 1 are answered and page 2 has
            // no row, so the pager opens at index 2.
            for (int i = 0; i < titlesList.size(); i++) {
                UserPaperAnswer ud = new UserPaperAnswerDao().selectUserSCPAnswerByQuestionId(userPaperId, titlesList.get(i).getId());
                if (ud == null) {
                    viewPagerItem = i;
                    answerVp.setCurrentItem(viewPagerItem);
                    break;
                } else if (ud.getAnswer().equals("")) {
                    if (titlesList.get(i).getTypeCode() == 6) {
                        List<UserPaperAnswerItem> list = userPaperAnswerItemDao.getUPAIByAnswerId(ud.getId());
                        if (list == null || list.size() == 0 || list.get(0).getAnswer().equals("")) {
                            viewPagerItem = i;
                            answerVp.setCurrentItem(viewPagerItem);
                            break;
                        }

                    } else if (titlesList.get(i).getTypeCode() == 8) {
                        List<UserPaperAnswerItem> list = userPaperAnswerItemDao.getUPAIByAnswerId(ud.getId());
                        if (list == null || list.size() == 0 || list.get(0).getMoney() == 0) {
                            viewPagerItem = i;
                            answerVp.setCurrentItem(viewPagerItem);
                            break;
                        }
                    } else {
                        viewPagerItem = i;
                        answerVp.setCurrentItem(viewPagerItem);
                        break;
                    }

                }
                // Reached only when page i counted as answered. On the last index this means every
                // page was answered, so the last page is shown; for 10 questions that is index 9.
                if (i + 1 == titlesList.size()) {
                    answerVp.setCurrentItem(i);
                }
            }

        }
        // With no local questions, the paper is requested from the server under a progress dialog,
        // and serverHandler handles the reply. Offline, a toast and the no-network bar with its
        // retry button are shown instead.
        if (noLocalData) {
            if (NetworkUtils.isAvailable(QBankAnswerActivity.this)) {
                new PaperHttpClient().loadPaper(paperId, QbankConfig.getUserId(), serverHandler);
                showProgressDialog();
            } else {
                ToastUtils.show(this, "当前没有网络");
                nodata.setVisibility(View.VISIBLE);
            }
        } else {
            // The previous, collect, card and next buttons are wired only in this branch, where
            // local questions exist. The user's saved paper is then requested from the server.
            qbankAnswerUpLayout.setOnClickListener(onClickListener);
            qbankAnswerCallectLayout.setOnClickListener(onClickListener);
            qbankAnswerCardLayout.setOnClickListener(onClickListener);
            qbankAnswerNextLayout.setOnClickListener(onClickListener);
            new PaperHttpClient().loadUserPaper(paperId, QbankConfig.getUserId(), serverHandler, false);
        }
    }

    /**
     * Clears the first-practice preference for the paper's subject code. Each branch reads a key
     * with default true, so a key never written counts as first practice, and it writes false only
     * after reading true. Subject codes without a branch change nothing.
     */
    private void saveTakePartStatus(Paper paper) {
        if(paper.getSubjectCode()==1){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_kjjc",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_kjjc",false);
            }
        }else if(paper.getSubjectCode()==2){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_cjfg",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_cjfg",false);
            }
        }else if(paper.getSubjectCode()==3){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_kjdsh",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_kjdsh",false);
            }
        }else if(paper.getSubjectCode()==6){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_xxzh",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_xxzh",false);
            }
        }else if(paper.getSubjectCode()==7){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_xxzs",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_xxzs",false);
            }
        }else if(paper.getSubjectCode()==8){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_yezh",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_yezh",false);
            }
        }else if(paper.getSubjectCode()==9){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_yrzs",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_yezs",false);
            }
        }else if(paper.getSubjectCode()==10){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_zxzh",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_zxzh",false);
            }
        }else if(paper.getSubjectCode()==11){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_zxzs",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_zxzs",false);
            }
        }else if(paper.getSubjectCode()==4){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_cjsw",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_cjsw",false);
            }
        }else if(paper.getSubjectCode()==5){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_jjfjc",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_jjfjc",false);
            }
        }else if(paper.getSubjectCode()==13){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_kjsw",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_kjsw",false);
            }
        } else if(paper.getSubjectCode()==14){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_jjf",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_jjf",false);
            }
        } else if(paper.getSubjectCode()==12){
            if(SharedPrefsUtils.getBoolean(this,"is_firstPractice_cwgl",true)){
                SharedPrefsUtils.putBoolean(this,"is_firstPractice_cwgl",false);
            }
        }
    }


    /**
     * 本地读取当前paper进行显示
     *
     * @return 如果返回true说明本地没有当前paper的数据不用继续执行后续代码，返回false说明有本地数据可以执行后续代码。
     */
    private boolean initAFmByDb() {
        boolean flag = false;
        try {
            // Loads the paper row. A missing row leaves paper null, which makes this method return
            // true.
            paper = (Paper) DB.getDB(context).findFirst(Selector.from(Paper.class).where(
                    "id", "=", paperId));
            //第一次刷题用户 状态保存到sharepreference中
            if(paper != null && AppConfig.getInstance(this).getConfig().getAppType().equals("app_ssx")){
                saveTakePartStatus(paper);
            }
            // fenlei rebuilds titlesList and listmap from the question table whether or not the
            // paper row was found.
            fenlei();


            itemConfigs = DB.getDB(context).findAll(Selector.from(ItemConfig.class));
        } catch (DbException e) {
            // A database error is only printed, and the checks below then work on whatever was
            // loaded before it.
            e.printStackTrace();
        }
        // Sets the collect icon for the first question. With an empty titlesList it does nothing.
        showCurrentTitleColInfo(0);
        // A missing paper or an empty question list returns true, so initOpration turns to the
        // server instead.
        if (paper == null || titlesList == null || titlesList.size() == 0) {
            flag = true;
        } else {
            // Looks for this user's unfinished attempt on the paper so it can be resumed.
            userPaper = userPaperDao.selectUserAnswerByPIdUidNotEndStatus(
                    paperId, QbankConfig.getUserId());
            if (userPaper == null) {

                // The new attempt id is one less than the value selectUserAnswerOrderByMin
                // returns; for example, 5 gives 4.
                int maxUpId = userPaperDao.selectUserAnswerOrderByMin() - 1;
                // 5.试卷总分
                double allScore = 0;
                // The total score is the sum over every page; for example, scores 1, 1 and 2 give
                // 4.0.
                for (int i = 0; i < titlesList.size(); i++) {
                    allScore = allScore + titlesList.get(i).getScore();
                }

                String sbjName = "";
                try {
                    // The subject name comes from the dictionary row whose id is the paper's
                    // subject code. It stays empty when no row matches or the query fails.
                    Childs child = (Childs) DB.getDB(context).findFirst(
                            Selector.from(Childs.class).where("id", "=",
                                    paper.getSubjectCode()));
                    if (child != null) {
                        sbjName = child.getDicName();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                TitlesDao tDao = new TitlesDao();
                // The question count stored on the attempt comes from FilterTitlesAll, not from
                // titlesList.size().
                int titleNumber = tDao.FilterTitlesAll(paperId, titlesList);
                // 6.创建新的用户答案表
                userPaper = new UserPaper(maxUpId,
                        paper.getSkuCode(),
                        sbjName,
                        paper.getSubjectCode(),
                        paperId,
                        QbankConfig.getUserId(),
                        System.currentTimeMillis(),
                        0L,
                        0,
                        allScore, titleNumber, (double) 0, 0, 1, 0
                );
                // userPaperId is set before the save, so the sync call and the adapter below use
                // the new id.
                userPaperId = maxUpId;
                userPaperDao.saveUserPaper(userPaper);
            } else {
                // Resuming: the record is set to status 1 and saved, then read back so that
                // userPaper holds the stored row.
                userPaperId = userPaper.getId();
                userPaper.setStatus(1);
                userPaperDao.saveorUpdateUserPaper(userPaper);

                userPaper = userPaperDao.selectUserAnswerByPIdUidNotEndStatus(
                        paperId, QbankConfig.getUserId());

                List<UserPaperAnswer> titlesesList = null;
                try {
                    titlesesList = DB
                            .getDB(QbankConfig.getContext())
                            .findAll(
                                    Selector.from(UserPaperAnswer.class).where(
                                            "userPaperId", "=", userPaper.getId()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // Runs for both new and resumed attempts once userPaperId is known, and the reply goes
            // to serverHandler.
            new PaperHttpClient().syncUserPaperAnswers(userPaperId, paperId, serverHandler);

            // The adapter receives the same titlesList object and both ids, and the page-change
            // listener is attached along with it.
            myAnswerPagerAdapter = new AnswerPagerAdapter(this,
                    getSupportFragmentManager(), titlesList, paperId, userPaperId);
            answerVp.setAdapter(myAnswerPagerAdapter);
            answerVp.setOnPageChangeListener(new PageChangeListener(this));
            // False tells initOpration that local data exist.
            flag = false;
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the page list and returns currentPosition to its starting value of -1.
        titlesList.clear();
        try {
            List<Paper> list = DB.getDB(this).findAll(Selector.from(Paper.class).where("subjectCode","=",1).and(WhereBuilder.b("paperType", "=", 2)).orderBy("myid2"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        currentPosition = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first closes the answer card if it is showing. Otherwise the activity finishes, and
        // the current page's fragment is notified through tellFmDwonTitle.
        if (answerCardPop != null && answerCardPop.isShowing()) {
            answerCardPop.dismiss();
        } else {
            finish();
            tellFmDwonTitle();
        }
    }


    /**
     * curPos must be a valid index into titlesList. Icon v1 marks a collected question, and v2
     * marks one that is not collected.
     */
    final void showCurrentTitleColInfo(int curPos) {
        if (titlesList != null && titlesList.size() > 0) {
            Titles title = titlesList.get(curPos);
            boolean isCollect = UserTitleCollectDao.getInstance().isCollect(title.getId(), QbankConfig.getUserId());
            if (isCollect) {
                collectImgv.setImageResource(ReportDrawableRes.qbank_answer_callect_v1);
            } else {
                collectImgv.setImageResource(ReportDrawableRes.qbank_answer_callect_v2);
            }
        }
    }

    /**
     * Toggles collection of the question on the pager's current page. The pager's current index
     * selects the entry in titles.
     */
    final void dealCollect(List<Titles> titles) {
        if (answerVp != null) {
            int currentPos = answerVp.getCurrentItem();
            if (titles != null && titles.size() > 0) {
                Titles title = titles.get(currentPos);
                if (title != null) {
                    boolean isCollect = UserTitleCollectDao.getInstance().isCollect(title.getId(), QbankConfig.getUserId());
                    UserTitleCollect userTitleCollect = null;
                    // The collect record is built only when paper is loaded. It carries the
                    // subject name from chaptsDao and the current time.
                    if (paper != null) {
                        String subjectName = chaptsDao.getSbjNameBySbjId(paper.getSubjectCode());
                        userTitleCollect = new UserTitleCollect(paper.getSkuCode(), subjectName,
                                paper.getSubjectCode(), paperId, QbankConfig.getUserId(), title.getId(),
                                title.getTypeCode(), System.currentTimeMillis());

                    }
                    // Cancelling updates the icon right away when the DAO reports success.
                    // Collecting hands a CollectCallback to the DAO instead of changing the icon
                    // here.
                    if (isCollect) {
                        boolean flag = UserTitleCollectDao.getInstance().cancelCollect(QBankAnswerActivity.this, title.getId(), QbankConfig.getUserId());
                        if (flag) {
                            ToastUtils.show(this, ReportStringRes.cancel_collect_sucess);
                            collectImgv.setImageResource(ReportDrawableRes.qbank_answer_callect_v2);
                        }

                    } else {
                        UserTitleCollectDao.getInstance().collectTitle(QBankAnswerActivity.this, userTitleCollect, new CollectCallback(this));
                    }
                }


            }
        }


    }

    /**
     * Shows the full-screen submit confirmation. The prompt compares the number of saved answer
     * rows for the attempt with the number of pages: 8 rows for 10 pages shows the two-line
     * unfinished warning, and 10 rows shows the single confirm line. With more rows than pages,
     * neither branch runs and the layout's own text stays.
     */
    final void openSubmitAnswerPop() {
        View confirmPopView = LayoutInflater.from(context).inflate(
                ReportLayoutRes.qbank_answer_submit_pop, null);
        TextView pop_title_tv = (TextView) confirmPopView.findViewById(ReportIdRes.pop_title_tv);
        TextView pop_title_tv_below = (TextView) confirmPopView.findViewById(ReportIdRes.pop_title_tv_below);
        TextView pop_confirm_tv = (TextView) confirmPopView.findViewById(ReportIdRes.pop_confirm_tv);
        TextView pop_concel_tv = (TextView) confirmPopView.findViewById(ReportIdRes.pop_concel_tv);

        int count = 0;
        if (titlesList != null && titlesList.size() > 0) {
            for (int i = 0; i < titlesList.size(); i++) {
                if (!TextUtils.isEmpty(titlesList.get(i).getAnswer())) {
                    count++;
                }
            }
        }
        List<UserPaperAnswer> list = new UserPaperAnswerDao().selectUserAnswer(userPaperId);
        if (list.size() < titlesList.size()) {
            pop_title_tv.setText("童鞋，你的题还没有全部答完，");
            pop_title_tv_below.setText("确定要交卷吗？");
        } else if (list.size() == titlesList.size()) {
            pop_title_tv.setText("亲，确定交卷吗？");
            pop_title_tv_below.setVisibility(View.GONE);
        }

        // Confirm and cancel both go to the shared click listener. closePopConfirm dismisses this
        // window through the popConfirm field.
        pop_confirm_tv.setOnClickListener(onClickListener);
        pop_concel_tv.setOnClickListener(onClickListener);
        popConfirm = new PopupWindow(confirmPopView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        popConfirm.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
        MobclickAgent.onEvent(this, "submit");
    }

    final void closePopConfirm() {
        if (popConfirm != null && popConfirm.isShowing()) {
            popConfirm.dismiss();
        }
    }

    /**
     * Grading objective types compares the
     * trimmed user answer with the trimmed standard answer as exact strings. isAllRight only ever
     * goes from true to false, and this class never resets it.
     */
    final void panFenAndUpdateDB() {
        // Creates titlesDao and userPaperAnswerDao here because they are otherwise set only when
        // the answer card opens, and grading must not depend on that having happened.
        initAWPResources();
        // 1.查询试卷信息 存入对象
        // 2.拿到试卷答案和用户保存的试卷答案表 做判断
        // 3.更新用户试卷信息和卷面分信息 更新试卷答案条目和状态
        List<UserPaperAnswer> titlesesList = userPaperAnswerDao
                .selectUserAnswer(userPaperId);// 用户答题记录 根据用户试卷id拿到
        // Sum of earned scores and count of right questions across all graded rows.
        double totalScore = 0;
        int rightTitlesNumber = 0;

        // With no saved rows nothing is graded: isAllRight becomes false, and the attempt below is
        // still closed with a score of 0.
        if (titlesesList != null && titlesesList.size() > 0) {
            // Subject name copied into each wrong-question record.
            String childsName = chaptsDao.getSbjNameBySbjId(paper
                    .getSubjectCode());// 拿到小科目名称

            for (UserPaperAnswer un : titlesesList) {
                // Objective types: single, multiple, judge and indefinite choice.
                if (un.getTitleType() == QbankConstants.TYPE_SINGLE_CHOICE || un.getTitleType() == QbankConstants.TYPE_MULTI_CHOICE
                        || un.getTitleType() == QbankConstants.TYPE_JUDGE
                        || un.getTitleType() == QbankConstants.TYPE_INDEFINITE_CHOICE) {
                    int id = un.getTitleId();// 获取题号
                    // Standard question row holding the correct answer and the score. A missing
                    // row skips this answer.
                    Titles titles = titlesDao.getTitlesByTitleId(id);// 标准答案

                    if (titles != null && (un.getTitleType() == QbankConstants.TYPE_SINGLE_CHOICE || un.getTitleType() == QbankConstants.TYPE_MULTI_CHOICE
                            || un.getTitleType() == QbankConstants.TYPE_JUDGE
                            || un.getTitleType() == QbankConstants.TYPE_INDEFINITE_CHOICE)) {
                        String rightAnswer = titles.getAnswer().trim();// 标准答案

                        // An empty standard answer leaves the row ungraded and unsaved.
                        if (!TextUtils.isEmpty(rightAnswer)) {
                            String userAnswer = un.getAnswer().trim();// 用户答案
                            // Example: a saved " AB " against "AB" is right, but "BA" against "AB"
                            // is wrong, because letter order matters.
                            if (userAnswer.trim().equals(rightAnswer)) {// 如果用户答案和试题一致
                                un.setIsRight(1);
                                totalScore += titles.getScore();
                                rightTitlesNumber = rightTitlesNumber + 1;
                                un.setGetScore(titles.getScore());
                            } else {
                                isAllRight = false;
                                un.setIsRight(0);
                                un.setGetScore(0.0);
                                // A non-empty wrong answer adds a wrong-question record whose id
                                // is one below minUserTitleWrongId(). An empty answer deletes the
                                // answer row and skips the save below.
                                if (!un.getAnswer().equals("")
                                        && un.getAnswer() != null) {
                                    int max = userTitleWrongDao
                                            .minUserTitleWrongId();
                                    final UserTitleWrong userTitleWrong = new UserTitleWrong(
                                            max - 1, paper.getSkuCode(),
                                            childsName, paper.getSubjectCode(),
                                            paperId, QbankConfig.getUserId(),
                                            un.getTitleId(), un.getTitleType(),
                                            System.currentTimeMillis(),
                                            un.getAnswer(), 1);


                                    userTitleWrongDao.saveWrongTitle(userTitleWrong);
                                } else if (un.getAnswer().equals("")) {
                                    new UserPaperAnswerDao().deleteUPAbyId(un.getId());
                                    continue;
                                }
                            }

                            // Saves the result of this row, whether right or a non-empty wrong
                            // answer.
                            userPaperAnswerDao.saveOrUpdateUserPaperAnswer(un);

                        }

                    }
                } else if (un.getTitleType() == QbankConstants.TYPE_MULTI_ITEM) {
                    //拿出同一题的所有answerItem 和标准的answeritem做对比 如果回答一样正确
                    int titleId = un.getTitleId();
                    // Multi-item question: the user's item rows are checked against the standard
                    // items.
                    Titles titles = titlesDao.getTitlesByTitleId(titleId);// 标准答案
                    List<Item> listItems = itemDao.getItemsByTitlesId(titles.getId());
                    // User item rows for this answer. When none are returned, the question is
                    // neither scored nor recorded as wrong.
                    List<UserPaperAnswerItem> list = userPaperAnswerItemDao.getUPAIByAnswerId(un.getId());
                    //看同一题个数不要一样 如果不一样说明题目不对
                    if (list != null && list.size() > 0) {
                        if (listItems != null && listItems.size() > 0) {
                            // Different counts mean the answer is wrong without any values being
                            // compared.
                            if (list.size() != listItems.size()) {
                                isAllRight = false;
                                un.setIsRight(0);
                                un.setGetScore(0.0);
                                int max = userTitleWrongDao
                                        .minUserTitleWrongId();
                                final UserTitleWrong userTitleWrong = new UserTitleWrong(
                                        max - 1, paper.getSkuCode(),
                                        childsName, paper.getSubjectCode(),
                                        paperId, QbankConfig.getUserId(),
                                        un.getTitleId(), un.getTitleType(),
                                        System.currentTimeMillis(),
                                        un.getAnswer(), 1);
                                userTitleWrongDao.saveWrongTitle(userTitleWrong);

                            } else {

                                int rightItemNumber = 0;
                                // Items are compared by position, the j-th user row against the
                                // j-th standard item, so both lists must come back in the same
                                // order. With 3 items, 2 matches is still wrong.
                                for (int j = 0; j < listItems.size(); j++) {
                                    if (listItems.get(j).getAnswer().equals(list.get(j).getAnswer())) {
                                        rightItemNumber++;
                                    }
                                }
                                // In the wrong outcomes the row's result is set only in memory and
                                // a wrong record is saved. Only the all-match outcome saves the
                                // answer row.
                                if (rightItemNumber != listItems.size()) {
                                    un.setIsRight(0);
                                    un.setGetScore(0.0);
                                    isAllRight = false;
                                    int max = userTitleWrongDao
                                            .minUserTitleWrongId();
                                    final UserTitleWrong userTitleWrong = new UserTitleWrong(
                                            max - 1, paper.getSkuCode(),
                                            childsName, paper.getSubjectCode(),
                                            paperId, QbankConfig.getUserId(),
                                            un.getTitleId(), un.getTitleType(),
                                            System.currentTimeMillis(),
                                            un.getAnswer(), 1);

                                    userTitleWrongDao.saveWrongTitle(userTitleWrong);


                                } else {
                                    totalScore += titles.getScore();
                                    rightTitlesNumber = rightTitlesNumber + 1;
                                    un.setIsRight(1);
                                    un.setGetScore(titles.getScore());
                                    userPaperAnswerDao.saveOrUpdateUserPaperAnswer(un);
                                }


                            }
                        }
                    }

                } else if (un.getTitleType() == QbankConstants.TYPE_FIELD_ENTRY) {//字段录入题
                    //拿出同一题的所有answerItem 和标准的answeritem做对比 如果回答一样正确
                    int titleId = un.getTitleId();
                    Titles titles = titlesDao.getTitlesByTitleId(titleId);// 标准答案
                    // Field-entry question: every standard item is checked against every user item
                    // row.
                    List<Item> listItems = itemDao.getItemsByTitlesId(titles.getId());
                    List<UserPaperAnswerItem> list = userPaperAnswerItemDao.getUPAIByAnswerId(un.getId());
                    if (list != null && list.size() > 0) {
                        if (listItems != null && listItems.size() > 0) {
                            // Each standard item is worth an equal share; a score of 6 over 3
                            // items gives 2.0 each.
                            double eachScore = titles.getScore()/listItems.size();
                            double getScore = 0;
                            int matchCount = 0;
                            for (Item i : listItems) {
                                for (UserPaperAnswerItem uu : list) {
                                    // A match needs the same direction, a standard item name
                                    // containing the user's subject name, and money exactly equal
                                    // to price. The matched user row is saved with its share.
                                    // Example: 2 of 3 items matching gives 4.0 with matchCount 2.
                                    if (i.getLoanType().equals(uu.getDirection()) //方向对
                                            && i.getItemName().contains(uu.getSubjectName())//名称正确
                                            && uu.getMoney() == i.getPrice()) {
                                        uu.setGetScore(eachScore);
                                        getScore = getScore + eachScore;
                                        matchCount++;
                                        userPaperAnswerItemDao.saveOrUpdateUPAT(uu);
                                    }
                                }
                            }
                            // The question counts as right when every share is earned, or the
                            // summed shares equal the full score. Otherwise a wrong-title record
                            // is added.
                            if (matchCount == listItems.size() || titles.getScore() == getScore) {
                                totalScore += titles.getScore();
                                rightTitlesNumber = rightTitlesNumber + 1;
                                un.setIsRight(1);
                                un.setGetScore(titles.getScore());
                                userPaperAnswerDao.saveOrUpdateUserPaperAnswer(un);
                            }else {
                                // Partial shares are not added to totalScore. They remain only on
                                // the item rows saved above.
                                isAllRight = false;
                                int max = userTitleWrongDao
                                        .minUserTitleWrongId();
                                final UserTitleWrong userTitleWrong = new UserTitleWrong(
                                        max - 1, paper.getSkuCode(),
                                        childsName, paper.getSubjectCode(),
                                        paperId, QbankConfig.getUserId(),
                                        un.getTitleId(), un.getTitleType(),
                                        System.currentTimeMillis(),
                                        un.getAnswer(), 1);

                                userTitleWrongDao.saveWrongTitle(userTitleWrong);

                            }

                        }

                    }
                    // A null item list adds a wrong record, while an empty list falls through with
                    // no record.
                    if (list == null) {
                        isAllRight = false;
                        int max = userTitleWrongDao
                                .minUserTitleWrongId();
                        final UserTitleWrong userTitleWrong = new UserTitleWrong(
                                max - 1, paper.getSkuCode(),
                                childsName, paper.getSubjectCode(),
                                paperId, QbankConfig.getUserId(),
                                un.getTitleId(), un.getTitleType(),
                                System.currentTimeMillis(),
                                un.getAnswer(), 1);

                        userTitleWrongDao.saveWrongTitle(userTitleWrong);
                    }

                }
            }
        } else {
            isAllRight = false;
        }

        // The attempt is closed whenever userPaper is loaded, even when no rows were graded.
        if (userPaper != null) {
            TitlesDao tDao2 = new TitlesDao();
            // The total score is recomputed from every question of the paper.
            List<Titles> list2 = tDao2.getTitlesAll(userPaper.getPaperId());
            Double allS = 0.0;
            for (int i = 0; i < list2.size(); i++) {
                allS = allS + list2.get(i).getScore();
            }
            userPaper.setAllScore(allS);
            userPaper.setGetScore(totalScore);
            userPaper.setEndTime(System.currentTimeMillis());
            // Elapsed whole seconds since the begin time; 7200 seconds would be stored as 6000.
            int useTime = (int) ((System.currentTimeMillis() - userPaper
                    .getBeginTime()) / 1000);
            if (useTime > 6000) {// 最多记1小时40分钟
                useTime = 6000;
            }
            userPaper.setUseTime(useTime);
            userPaper.setStatus(QbankConstants.STATUS_END);
            userPaper.setRightTitlesNumber(rightTitlesNumber);
            // Integer percentage of right questions: 7 right of 9 gives 700 / 9 = 77, stored as
            // 77.0.
            userPaper
                    .setGetPreScore((rightTitlesNumber * 100 / userPaper
                            .getAllTitlesNumber().intValue())+0.0);
            userPaperDao.saveorUpdateUserPaper(userPaper);
        }
        // 先判断网络，如果没网络不访问接口直接进入报告页
        showProgressDialog();
        // The progress dialog is shown on both paths. Online, handler1 receives the upload result,
        // and this method does not finish the activity.
        boolean isNet = NetworkUtils.isAvailable(this);
        if (!isNet) {
            AnswerReportActivity.start(QBankAnswerActivity.this, paperId,
                    isAllRight);
            finish();
        } else {
            // 然后再访问接口
            PaperHttpClient phc = new PaperHttpClient();
            phc.submitUserPaper(handler1, userPaper);
        }
    }

    /**
     * Builds and shows the full-screen answer card. The three initAWP steps must run in this
     * order: first the DAOs, then the views from answerCardPopView, then the listeners and the
     * adapter that use both.
     */
    final void initAnswerCardPop() {
        // Another unattached inflation of the activity layout, used only as the showAtLocation
        // anchor.
        View titlebarLayout = LayoutInflater.from(context).inflate(
                ReportLayoutRes.qbank_activity_answer, null);
        answerCardPopView = LayoutInflater.from(context).inflate(
                ReportLayoutRes.qbank_activity_answer_card, null);
        initAWPResources();
        initAWPView();
        initAWPOpration();
        // A focusable, outside-touchable popup sized to the screen. onBackPressed checks it so it
        // can be dismissed before the activity finishes.
        answerCardPop = new PopupWindow(answerCardPopView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);
        answerCardPop.setBackgroundDrawable(new BitmapDrawable());
        answerCardPop.setFocusable(true);
        answerCardPop.setOutsideTouchable(true);
        // With a translucent status bar, the card content is padded 120 px at the top and 80 px at
        // the bottom.
        if (SystemBarUtils.isTranslucentStatusBar()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            answerCardPopView.setPadding(0, 120, 0, 80);
        }

        answerCardPop.showAtLocation(titlebarLayout, Gravity.NO_GRAVITY, 0, 0);
        MobclickAgent.onEvent(this, "card");
    }

    private void initAWPResources() {
        userPaperAnswerDao = new UserPaperAnswerDao();
        titlesDao = new TitlesDao();

    }

    private void initAWPView() {
        qbankAnswerCardCloseLayout = (ImageView) answerCardPopView
                .findViewById(ReportIdRes.qbank_answer_card_close_layout);

        qbankAnswerCardSingleSeleGv = (ListView) answerCardPopView
                .findViewById(ReportIdRes.qbank_answer_card_single_sele_gv);

        qbankAnswerCardSubmitIv = (TextView) answerCardPopView
                .findViewById(ReportIdRes.qbank_answer_card_submit_iv);

    }

    private void initAWPOpration() {
        qbankAnswerCardCloseLayout.setOnClickListener(onClickListener);
        qbankAnswerCardSubmitIv.setOnClickListener(onClickListener);
        // Reloads the saved answers for the attempt into titlesesDanXuan each time the card opens.
        titlesesDanXuan = userPaperAnswerDao.selectUserAnswer(userPaperId);
        // The card adapter works from listmap, so fenlei must have run, and userPaper must be
        // non-null here.
        AnswerCardAdapter cardSingle = new AnswerCardAdapter(this, context, listmap,
                userPaper.getId(), paperId);

        qbankAnswerCardSingleSeleGv.setAdapter(cardSingle);
        // Card item taps go to CardItemClickListener rather than the shared item listener.
        qbankAnswerCardSingleSeleGv.setOnItemClickListener(new CardItemClickListener(this));
    }


    final void tellFmUpTitle() {
        if (frags != null && frags.size() > 0) {
            // A position equal to the list size is stepped back by one; with 5 pages, 5 becomes 4.
            // The fragment for that page is then found by question id and told upTitle.
            if (currentPosition == titlesList.size()) {
                currentPosition--;
            }
            QBankAnswerFragment fm = frags.get(titlesList.get(currentPosition).getId());
            fm.upTitle();
        }
    }

    final void tellFmDwonTitle() {
        if (frags != null && frags.size() > 0) {

            // -1 means no position has been recorded, and then no fragment is called.
            if (currentPosition >= 0) {
                if (currentPosition == titlesList.size()) {
                    currentPosition--;
                }
                QBankAnswerFragment fm = frags
                        .get(titlesList.get(currentPosition).getId());
                fm.dwonTitle();
            }

        }
    }

    // 分类
    public void fenlei() {
        // Builds listmap and titlesList from grouped question rows, each keyed by parentId. Rows
        // without a parentId stand for top-level questions, which are grouped again by typeCode.
        // Rows with one stand for the children of that parent and are filed under the parent's
        // type. Page order follows the order of listmap entries.
        listmap = new ArrayList<Map>();
        List<DbModel> list1 = new TitlesDao().getTitlesByType(paperId);
        if (list1 != null) {
            // titlesList is cleared only when the grouped query returns a list, but listmap is
            // always replaced.
            titlesList.clear();
            for (int i = 0; i < list1.size(); i++) {
                DbModel db1 = list1.get(i);
                String typecode = db1.getString("parentId");
                String num = db1.getString("count(parentId)");
                // Null or empty parentId: the top-level questions of each typeCode are collected
                // into a comma-terminated id string.
                if (typecode == null || typecode == "") {
                    List<DbModel> list = new TitlesDao()
                            .getTitlesparentIdISNULL(paperId);
                    for (int j = 0; j < list.size(); j++) {
                        List<Titles> list2 = null;
                        DbModel db = list.get(j);
                        String typeCode = db.getString("typeCode");
                        String num1 = db.getString("count(typeCode)");
                        try {
                            list2 = DB
                                    .getDB(QbankConfig.getContext())
                                    .findAll(
                                            Selector.from(Titles.class)
                                                    .where(
                                                            "paperId",
                                                            "=",
                                                            paperId)
                                                    .and("parentId", "=",
                                                            null)
                                                    .and("typeCode", "=",
                                                            typeCode));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        Map map = new HashMap();
                        String title_id = "";
                        for (int k = 0; k < list2.size(); k++) {
                            title_id = title_id + list2.get(k).getId() + ",";
                        }
                        // Top-level groups of type 4, 5, 11, 12 or 13 are not added, so those
                        // questions get no page here.
                        if (typeCode.equals("4") || typeCode.equals("5")
                                || typeCode.equals("11") || typeCode.equals("12")
                                || typeCode.equals("13")) {
                            continue;
                        }
                        map.put("typeCode", typeCode);
                        map.put("title_idList", title_id);
                        listmap.add(map);
                    }
                } else {
                    // Children of one parent question, whose group type is the parent's typeCode.
                    List<Titles> lista = new TitlesDao()
                            .getTitlesByParentId(paperId,
                                    Integer.parseInt(typecode));
                    Integer ty = new TitlesDao().getTitlesByTitleId(
                            Integer.parseInt(typecode)).getTypeCode();
                    Map map = new HashMap();
                    String title_id = "";
                    boolean isnew = true;
                    for (int j = 0; j < lista.size(); j++) {
                        title_id = title_id + lista.get(j).getId() + ",";
                    }
                    // Children join an existing group of the same type by appending, so "3,4,"
                    // plus "7,8," gives "3,4,7,8,". Otherwise a new group is added.
                    for (int k = 0; k < listmap.size(); k++) {
                        if (("" + ty).equals(listmap.get(k).get("typeCode"))) {//如果listmap中包含这次查出来的类型
                            title_id = listmap.get(k).get("title_idList") + title_id;
                            listmap.get(k).put("title_idList",title_id);
                            isnew = false;
                        }
                    }
                    if (isnew) {
                        map.put("typeCode", "" + ty);
                        map.put("title_idList", title_id);
                        listmap.add(map);
                    }
                }
            }
            // Second pass: each group's id string is split, so "3,4,7," gives 3, 4 and 7 because
            // String.split drops the trailing empty piece. Each id is then loaded and appended to
            // titlesList.
            for (int i = 0; i < listmap.size(); i++) {
                List<Titles> titlesList_tmp = new ArrayList<Titles>();
                String[] ids = listmap.get(i).get("title_idList").toString().split(",");
                for (int j = 0; j < ids.length; j++) {
                    Titles titles = new TitlesDao().getTitlesByTitleId(Integer.parseInt(ids[j]));
                    titlesList_tmp.add(titles);
                }
                titlesList.addAll(titlesList_tmp);
            }
        }
    }

}
