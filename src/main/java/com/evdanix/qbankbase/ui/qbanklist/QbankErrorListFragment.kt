/*
 * This fragment shows a paged list of wrongly answered questions. The user can filter it by paper
 * type, load more pages, open an item in the answer screen, or remove an item that has been taken
 * down. onCreateView reads the arguments and picks currentType. onViewCreated then wires up the
 * views, listeners and ViewModel observers, requests the subject list to build the filter popup,
 * and loads page 1. getErrorList packs the request, including the shared page counter, and sends
 * it through QbankErrorListViewModle. The LiveData observers then update the adapter, roll back
 * page when a load fails or comes back empty, and switch load-more on or off.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.utils.DensityUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.manager.QbankDataManager
import com.evdanix.qbankbase.manager.SubjectListRequest
import com.evdanix.qbankbase.adpater.QbankErrorListAdapter
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.qbankbase.bean.ErrorListNewVo
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.callback.ExamStateListener
import com.evdanix.qbankbase.callback.LoadState
import com.evdanix.qbankbase.net.ResponseObserver
import com.evdanix.qbankbase.utils.AnswerCacheManager
import com.evdanix.qbankbase.utils.AnswerReportUtils
import com.evdanix.qbankbase.util.FilterPopupHelper
import com.evdanix.qbankbase.util.FilterPopupHelper.QbankPaperTypeUtil
import com.evdanix.qbankbase.util.OnFilterSelectedListener
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseFragment
import com.evdanix.qbankbase.ui.qbanklist.viewmodle.QbankErrorListViewModle
import com.evdanix.qbankbase.view.QbankMessageDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tencent.mars.xlog.Log

/**
 * The fragment is the click listener for the back and filter buttons and the load-more listener of
 * the refresh layout.
 */
class QbankErrorListFragment: QbankBaseFragment(), View.OnClickListener, OnLoadMoreListener{
    private lateinit var mView :View
    private lateinit var errorlistViewModle: QbankErrorListViewModle
    private lateinit var mMessageDialog: QbankMessageDialog
    /**
     * The helper is created eagerly, but the popup it builds is stored in filterPop only after the
     * subject-list request returns.
     */
    private var errorListFilterPop :FilterPopupHelper= FilterPopupHelper()
    private lateinit var refresh_layout : SmartRefreshLayout
    /**
     * This stays null until initpop runs, and showPop uses a safe call, so tapping the filter
     * button before then does nothing.
     */
    private var filterPop : PopupWindow? = null
    /**
     * Holds the total taken from field a of the latest list response, and is handed to the answer
     * activity as the title count.
     */
    private var titlesNum = 0L
    private var paperid: String? = null
    private var defautlCurrentType: String? = null
    /**
     * Always assigned in onCreateView before any request is built; it holds either a single type
     * or a comma-joined list of types.
     */
    private lateinit var currentType: String
    private lateinit var qbankErrorListAdapter: QbankErrorListAdapter
    /**
     * The page counter is 1-based. It is raised before a load-more request is sent and lowered
     * again when that load fails or returns nothing.
     */
    private  var page = 1
    private val pageSize = 10

    private var paperSource =-1
    private var classInfo: HashMap<String, Any>? =null
    /**
     * These lazy lookups depend on mView, so touching any of them before onCreateView has inflated
     * the layout throws.
     */
    private val rl_right by lazy { mView.findViewById<RelativeLayout>(R.id.rl_right)!! }
    private val bar_title by lazy { mView.findViewById<TextView>(R.id.bar_title)!! }
    private val qbank_error_list_action_bar by lazy { mView.findViewById<View>(R.id.qbank_error_list_action_bar)!! }
    private val iv_bar_right by lazy { mView.findViewById<ImageView>(R.id.iv_bar_right)!! }
    private val qbank_rc_error_list by lazy { mView.findViewById<RecyclerView>(R.id.qbank_rc_error_list)!! }
    private val action_bar_back by lazy { mView.findViewById<LinearLayout>(R.id.action_bar_back)!! }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView= inflater.inflate(R.layout.qbank_fragment_error_list, container, false)
        errorlistViewModle = ViewModelProviders.of(this).get(QbankErrorListViewModle::class.java)
        mMessageDialog = QbankMessageDialog(mContext)
        if (arguments != null) {
            paperid = arguments!!.getString("QBANK_PRIMARY_KEY")
            defautlCurrentType = arguments!!.getString("QBANK_ERROR_LIST_CURRENT_TYPE")
            paperSource = arguments!!.getInt("QBANK_PAPER_SOURCE", -1)
            classInfo = arguments!!.getSerializable("QBANK_CLASS_INFO") as HashMap<String, Any>?
        }
        // The first matching rule wins. A paperSource of 14 forces "18", a paper id forces the
        // homework type, a missing default falls back to every filter type joined together, and
        // otherwise the given default is used.
        if (paperSource ==14){
            currentType ="18"
        }else if (!paperid.isNullOrEmpty()) {
            currentType = QbankPaperTypeUtil.homework().toString()
        } else if (defautlCurrentType.isNullOrEmpty()) {
            currentType = getFilterDefautType()
        } else {
            currentType = defautlCurrentType!!
        }

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(mView)
        initListener()
        initVipModule()
        initDate()
    }

    /**
     * Choosing an entry applies that filter and closes the popup.
     */
    private fun initpop() {
        filterPop = errorListFilterPop.createPopup(mContext, object : OnFilterSelectedListener {
            override fun onFilterSelected(type: Int) {
                selectedFilter(type)
                filterPop?.dismiss()
            }
        })
    }

    /**
     * 这里监听  过滤条件
     */
    fun selectedFilter(type: Int) {
        // A type of -1 selects all filter types, built by getFilterDefautType. Any other value
        // becomes a single-type string, for example 3 becomes "3".
        currentType = if (type == -1) {
            getFilterDefautType()
        } else {
            "$type"
        }
        page = 1
        getErrorList(false)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView(view: View) {
        // The filter button is shown only for the general list, meaning no paper id and a source
        // other than 14. A non-empty default type hides it again a few lines below.
        if (paperid.isNullOrEmpty()&&paperSource!=14) {
            rl_right.visibility = View.VISIBLE
        } else {
            rl_right.visibility = View.GONE
        }
        bar_title.text = "错题集"
        if (!defautlCurrentType.isNullOrEmpty()) {
            // toInt requires the argument to be numeric, and an unmatched type falls back to the
            // generic title.
            bar_title.text = getDefaultTitle(defautlCurrentType!!.toInt())
            rl_right.visibility = View.GONE
        }
        if (arguments != null) {
            // The action bar is visible only when the arguments exist and set this flag to true.
            if (arguments!!.getBoolean("QBANK_IS_SHOW_LIST_TITLE",false)) {
                qbank_error_list_action_bar.visibility = View.VISIBLE
            } else {
                qbank_error_list_action_bar.visibility = View.GONE
            }
        } else {
            qbank_error_list_action_bar.visibility = View.GONE
        }

        iv_bar_right.setImageResource(R.drawable.qbank_home_lb)
        qbank_rc_error_list.layoutManager = LinearLayoutManager(mContext)
        qbankErrorListAdapter = QbankErrorListAdapter()
        qbank_rc_error_list.adapter = qbankErrorListAdapter
        // The refresh layout is looked up eagerly here because initListener, which runs next,
        // registers the load-more listener on it.
        refresh_layout = view.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        // An item with soldOutTag -1 leads to a confirm dialog that removes it. Any other item
        // opens the answer activity.
        qbankErrorListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Title
            if (item.soldOutTag == -1) {
                mMessageDialog.setMessage("该题已被下架")
                mMessageDialog.setPositiveButton("确认", object : QbankMessageDialog.OnConfirmListener {
                    override fun onConfirm(dialog: DialogInterface) {
                        val requestInfo = HashMap<String, Any>()
                        requestInfo["a"] = QbankUserInfo.getVersion().skuCode
                        requestInfo["b"] = QbankUserInfo.getVersion().subjectCode
                        requestInfo["c"] = item.paperType
                        requestInfo["d"] = item.belongPaperId
                        requestInfo["e"] = item.titleTemplate
                        requestInfo["f"] = item.titleId
                        // The removal request is built from the current version and the tapped
                        // item, and the adapter position is passed along with it.
                        errorlistViewModle.removeError(requestInfo, position)
                    }
                })
                mMessageDialog.show()


            } else {
                val intent = Intent(mContext, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", 6)
                // For template 4, the activity jumps to the first child title when dataTitles is
                // non-empty, and otherwise to the item's own titleId.
                intent.putExtra("QBANK_JUMP_TITLE_ID", if (item.titleTemplate == 4) {
                    if (item.dataTitles != null && item.dataTitles.size > 0) {
                        item.dataTitles[0].titleId
                    } else {
                        item.titleId
                    }
                } else {
                    item.titleId
                })
                intent.putExtra("QBANK_PAPER_TITLE_NUM", titlesNum)
                if (paperSource ==14){
                    intent.putExtra("QBANK_CLASS_INFO",classInfo)
                    intent.putExtra("QBANK_LIST_HOMEWORK_AI",true)
                }
                // The answer activity is started with request code 999, and its result is handled
                // in onActivityResult.
                startActivityForResult(intent, 999)
            }

        }
        // The observers are bound to the fragment's lifecycle, so results are delivered only while
        // it is active.
        errorlistViewModle.getErrorListState().observe(this, mErrorListObserver)
        errorlistViewModle.getErrorListLiveData().observe(this, errorLiveDataObserver)
        errorlistViewModle.getRemoveErrorState().observe(this, removeErrorObserver)
        errorlistViewModle.getRemoveErrorsState().observe(this, removeErrorsObserver)
        errorlistViewModle.getChangePageInfo().observe(this, changePageInfoObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // Every returning result triggers refreshAfterResult, whatever its requestCode or
      // resultCode.
      errorlistViewModle.refreshAfterResult()

    }

    private fun initDate() {
        getErrorList(false)
    }

    private fun initVipModule() {
        // The request asks for the subject list. From the first subject it keeps only the VIP
        // modules, remaps their ids, saves them as filter items and then builds the popup. initpop
        // runs on every path inside onSuccess, including an exception such as an empty list
        // failing at index 0.
        SubjectListRequest().request(this, QbankDataManager.getSkuId(), QbankDataManager.getUserId(), 0, object : ResponseObserver<ASList<Subject>>() {
            override fun onSuccess(subjectASList: ASList<Subject>) {
                try {
                    val list = subjectASList.getAs()[0]
                    val modules = list.modules
                    var vipModules = modules.filter { module ->
                        module.isVipModule
                    }
                    if (vipModules.isNotEmpty()) {
                        // The else-if chain remaps each module at most once. A module with id 15
                        // becomes 10 and is not then turned into 2, while one that starts at 10
                        // becomes 2.
                        vipModules.forEach {
                            if (it.moduleId == 15) {
                                it.moduleId = 10
                            } else if (it.moduleId == 13) {
                                it.moduleId = 8
                            } else if (it.moduleId == 10) {
                                it.moduleId = 2
                            } else if (it.moduleId == 11) {
                                it.moduleId = 3
                            } else if (it.moduleId == 14) {
                                it.moduleId = 5
                            } else if (it.moduleId == 12) {
                                it.moduleId = -213
                            }
                        }
                        AnswerReportUtils.saveFilterItems(vipModules, mContext)
                        initpop()
                    } else {
                        initpop()
                    }
                } catch (e: Exception) {
                    initpop()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> {
                mActivity.finish()
            }
            R.id.rl_right -> {
                showPop()
            }
        }
    }

    /**
     * Load-more increments page inside getErrorList, and the observers roll it back if nothing
     * arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        Log.v("aaaa", "加载更多了。。。")
        getErrorList(true)
    }
    private fun showPop() {
        // showAsDropDown lines the popup up with the anchor's left edge, so this offset pulls it
        // left. For a 120px-wide button at density 3, the x offset is -(120 + 33) = -153px.
        filterPop?.showAsDropDown(rl_right, -rl_right.width - DensityUtils.dp2px(mContext, 11f), 0)

    }
    /**
     * This builds the request map for one page. With paperSource 14 it sends b = -1 plus the class
     * info, and classInfo!! throws if that argument was missing. Otherwise b is the paper id if
     * there is one, or the subject code if not.
     */
    fun getErrorList(isLoadMore :Boolean){
        val map: HashMap<String, Any> = HashMap()
        map["a"] = QbankUserInfo.getVersion().skuCode
        if (paperSource ==14){
            map["b"] = -1
            map["info"] = classInfo!!
        }else{
            if (paperid.isNullOrEmpty()) {
                map["b"] = QbankUserInfo.getVersion().subjectCode
            } else {
                map["b"] = paperid.toString()
            }
        }

        map["c"] = currentType
        // A fresh load always restarts at page 1. A load-more asks for the next page, for example
        // 2 to 3.
        if (isLoadMore) {
            page += 1
        } else {
            page = 1
        }
        map["d"] = page
        map["e"] = pageSize
        errorlistViewModle.loadErrorList(map, isLoadMore,paperSource)
    }
    /**
     * Joins every filter type except -1, each followed by a comma. Types [-1, 3, 5] give "3,5,",
     * and an empty list gives "".
     */
    private fun getFilterDefautType(): String {
        val strBuffer = StringBuilder()
        val filterItemList = AnswerReportUtils.getFilterItems(mContext)
        filterItemList.forEach { itemBean ->
            if (itemBean.type != -1) {
                strBuffer.append(itemBean.type).append(",")
            }
        }
        return strBuffer.toString()
    }
    /**
     * Maps a paper type to its list title, and any type not listed gets the generic title.
     */
    private fun getDefaultTitle(type: Int): String {
        if (type == QbankPaperTypeUtil.homework()) {
            return "家庭作业错题"
        } else if (type == QbankPaperTypeUtil.chapter()) {
            return "章节错题"
        } else if (type == QbankPaperTypeUtil.pastExam()) {
            return "历年真题卷错题"
        } else if (type == QbankPaperTypeUtil.innerPaper()) {
            return "内部押题卷错题"
        } else if (type == QbankPaperTypeUtil.special()) {
            return "专项错题"
        } else if (type == QbankPaperTypeUtil.mockContest()) {
            return "模考大赛错题"
        } else if (type == QbankPaperTypeUtil.keyPoint()) {
            return "考点错题"
        } else if (type == QbankPaperTypeUtil.brushOne()) {
            return "刷一刷错题"
        } else if (type == QbankPaperTypeUtil.pressPaper()) {
            return "押题卷错题"
        }
        return "错题集"
    }
    /**
     * 页码变化：-1 时重新加载，否则恢复页码并滚动到记录的位置
     */
    private val changePageInfoObserver: Observer<Int> = Observer {
        // A value of -1 reloads from page 1. Any other value becomes the current page, and the
        // list scrolls to the position cached in AnswerCacheManager; a null value throws at it!!.
        when(it){
            -1-> {
                initDate()
            }
            else ->{
                page = it!!
                qbankErrorListAdapter.notifyDataSetChanged()
                qbank_rc_error_list.scrollToPosition(AnswerCacheManager.getInstance().scrollPosition)
            }
        }

    }
    /**
     * This observer of single removals only shows and hides the progress dialog and leaves the
     * list untouched.
     */
    private val removeErrorObserver: Observer<LoadState> = object : ExamStateListener() {
        override fun onStart() {
            showProgressDialog()
        }

        override fun onComplete() {
            dismissProgressDialog()
        }


        override fun onError(msg: String?, type: Int) {
            dismissProgressDialog()
        }
    }
    /**
     * When a bulk removal completes, it clears the cached errors and reloads the list from page 1.
     */
    private val removeErrorsObserver: Observer<LoadState> = object : ExamStateListener() {
        override fun onStart() {
            showProgressDialog()
        }

        override fun onComplete() {
            dismissProgressDialog()
            AnswerCacheManager.getInstance().clearErrors()
            initDate()
        }


        override fun onError(msg: String?, type: Int) {
            dismissProgressDialog()
        }
    }

    private val mErrorListObserver: Observer<LoadState> = object : ExamStateListener() {
        override fun onStart() {
            showProgressDialog()
        }

        override fun onComplete() {
            dismissProgressDialog()
        }

        override fun onError(msg: String?, type: Int) {
            // Undoing the increment lets the next load-more retry the same page.
            page -= 1
            refresh_layout.finishLoadMore()
            dismissProgressDialog()
        }


    }
    /**
     * Each response stops the load-more spinner and records the total count. For load-more, the
     * adapter is only notified, and the new rows are not passed in here.
     */
    private val errorLiveDataObserver: Observer<ErrorListNewVo> = Observer {
        refresh_layout.finishLoadMore()
        titlesNum = it!!.a.toLong()

        if (it.isLoadMore){
             if (it.moreDataSize!=0) {
                 qbankErrorListAdapter.notifyDataSetChanged()
            } else {
                 // An empty extra page undoes the page increment and turns load-more off.
                 showToast("没有更多了")
                 page -= 1
                 refresh_layout.setEnableLoadMore(false)
            }

        }else{
            if (it.moreDataSize!=0) {
                qbankErrorListAdapter.setNewData(it.list)
                // Load-more is switched on only when a full page arrived. Ten items enable it,
                // while seven leave the current setting unchanged.
                if (it.moreDataSize>=pageSize){
                    refresh_layout.setEnableLoadMore(true)
                }
            }else{
                // An empty first page shows the empty view, clears the adapter and turns load-more
                // off.
                qbankErrorListAdapter.setEmptyView(R.layout.qbank_list_empty_view,qbank_rc_error_list.parent as ViewGroup)
                qbankErrorListAdapter.setNewData(null)
                refresh_layout.finishLoadMore()
                refresh_layout.setEnableLoadMore(false)
            }
        }

    }

    override fun onDestroy() {
        // The shared AnswerCacheManager instance is released before the fragment itself is
        // destroyed.
        AnswerCacheManager.getInstance().release()
        super.onDestroy()

    }
}
