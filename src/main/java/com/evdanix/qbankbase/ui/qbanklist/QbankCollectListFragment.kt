/*
 * Shows a paged list of collected questions, loading each page through QbankCollectListViewModle
 * and displaying it in a CollectListAdapter inside a SmartRefreshLayout that pulls further pages
 * on load-more. The view model reports back through LiveData observers: one fills or extends the
 * adapter, some toggle a progress dialog, and one restores the page and scroll position after
 * returning from the answer screen. The fields page, currentType and titlesNum are shared between
 * the request builder, those observers and the click handlers. onCreateView must set currentType
 * before onViewCreated runs initView, initListener, initVipModule and initDate in that order. The
 * filter popup is built only when the asynchronous subject request returns.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.evdanix.qbankbase.adpater.CollectListAdapter
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.qbankbase.bean.CollectListNewVo
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.callback.ExamStateListener
import com.evdanix.qbankbase.net.ResponseObserver
import com.evdanix.qbankbase.utils.AnswerCacheManager
import com.evdanix.qbankbase.utils.AnswerReportUtils
import com.evdanix.qbankbase.util.FilterPopupHelper
import com.evdanix.qbankbase.util.FilterPopupHelper.QbankPaperTypeUtil
import com.evdanix.qbankbase.util.OnFilterSelectedListener
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseFragment
import com.evdanix.qbankbase.ui.qbanklist.viewmodle.QbankCollectListViewModle
import com.evdanix.qbankbase.view.QbankMessageDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * Acts as its own click listener for the back and filter buttons and as the load-more listener of
 * the refresh layout.
 */
class QbankCollectListFragment : QbankBaseFragment(), View.OnClickListener, OnLoadMoreListener {

    private lateinit var mView: View
    private lateinit var mCollectListViewModle: QbankCollectListViewModle
    private val collectListFilterPop = FilterPopupHelper()

    private var filterPop: PopupWindow? = null

    private lateinit var qbankCollectListAdapter: CollectListAdapter
    private lateinit var mMessageDialog:QbankMessageDialog
    private lateinit var refresh_layout: SmartRefreshLayout

    /**
     * One-based page index. getCollectList raises it for load-more. The error and empty-result
     * paths lower it again, so a failed page is requested again next time.
     */
    private var page: Int = 1
    private val pageSize: Int = 10
    /**
     * Taken from the a field of each loaded result and passed to QbankAnswerActivity as the title
     * count.
     */
    private var titlesNum: Long = 0
    /**
     * Holds either one type as text or a comma-joined list from getFilterDefautType. It is sent as
     * key c of every list request.
     */
    private lateinit var currentType: String

    private var paperid: String? = null
    private var defaultType: String? = null
    /**
     * Stays -1 when the argument is absent. The value 14 changes the request shape, the default
     * type and the extras passed to the answer screen.
     */
    private var paperSource = -1
    private var classInfo: HashMap<String,Any>? = null

    /**
     * Receives page info from the view model after updatePageInfo. The value -1 forces a reload
     * from page 1. Any other value becomes the current page, and the list is redrawn and scrolled
     * to the position stored in AnswerCacheManager.
     */
    private val changePageInfoObserver = object : Observer<Int> {
        override fun onChanged(integer: Int?) {
            if (integer != -1) {
                page = integer!!
                qbankCollectListAdapter.notifyDataSetChanged()
                view!!.findViewById<RecyclerView>(R.id.qbank_rc_collect_list).scrollToPosition(AnswerCacheManager.getInstance().scrollPosition)
            } else {
                initDate()
            }
        }
    }

    /**
     * Only drives the progress dialog; the list itself is not reloaded when a single collection is
     * removed.
     */
    private val removeCollectionObserver = object : ExamStateListener() {
        override fun onSuccess() {
            dismissProgressDialog()
        }

        override fun onStart() {
            showProgressDialog()

        }

        override fun onError(msg: String?, code: Int) {
            dismissProgressDialog()
        }

    }

    /**
     * After a batch removal the answer cache is cleared and the list restarts at page 1, because
     * the cached positions no longer match.
     */
    private val removeCollectionsObserver = object : ExamStateListener() {
        override fun onSuccess() {
            dismissProgressDialog()
            AnswerCacheManager.getInstance().clearCache()
            initDate()
        }

        override fun onStart() {
            showProgressDialog()

        }

        override fun onError(msg: String?, code: Int) {
            dismissProgressDialog()
        }

    }


    private val mCollectListObserver = object : ExamStateListener() {
        override fun onSuccess() {
            dismissProgressDialog()
        }

        override fun onStart() {
            showProgressDialog()

        }

        override fun onError(msg: String?, code: Int) {
            // Undoes the increment from getCollectList, so page 2 that failed while requesting 3
            // returns to 2 and the next load-more asks for 3 again.
            page--
            refresh_layout.finishLoadMore()
            dismissProgressDialog()

        }
    }

    /**
     * Branches first on isLoadMore and then on moreDataSize. The load-more spinner is stopped
     * before either branch.
     */
    private val collectLiveDataObserver = Observer<CollectListNewVo> { vo ->
        refresh_layout.finishLoadMore()
        vo!!.apply {
            titlesNum = a!!
            Log.e("listlist", "aaaaaaaaaaa")
            if (isLoadMore!!) {
                if (moreDataSize != 0) {
                    qbankCollectListAdapter.getData()
                    qbankCollectListAdapter.notifyDataSetChanged()
                } else {
                    // An empty extra page rolls page back and switches load-more off until a fresh
                    // first-page load turns it on again.
                    showToast("没有更多了")
                    page--
                    refresh_layout.setEnableLoadMore(false)
                }
            } else {
                if (moreDataSize != 0) {
                    qbankCollectListAdapter.setNewData(list)
                    // Load-more is enabled only when the first page came back full: 10 items with
                    // pageSize 10 enable it, while 7 leave the current setting unchanged.
                    if (moreDataSize >= pageSize) {
                        refresh_layout.setEnableLoadMore(true)
                    }
                } else {
                    // The empty view is attached to the RecyclerView's parent, and the adapter
                    // data is cleared.
                    qbankCollectListAdapter.setEmptyView(R.layout.qbank_list_empty_view, this@QbankCollectListFragment.view!!.findViewById<RecyclerView>(R.id.qbank_rc_collect_list).parent as ViewGroup)
                    qbankCollectListAdapter.setNewData(null)
                    refresh_layout.finishLoadMore()
                    refresh_layout.setEnableLoadMore(false)
                }
            }

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.qbank_fragment_collect_list, container, false)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes of the fragment's views.
        mCollectListViewModle = ViewModelProviders.of(this).get(QbankCollectListViewModle::class.java)
        mMessageDialog= QbankMessageDialog(mContext)
        arguments?.apply {
            paperid = getString("QBANK_PRIMARY_KEY")
            defaultType = getString("QBANK_DEFAULT_TYPE")
            paperSource = getInt("QBANK_PAPER_SOURCE", -1)
            classInfo = getSerializable("QBANK_CLASS_INFO") as HashMap<String, Any>?
        }
        // Precedence: paperSource 14 first, then a paper id, then an explicit default type, and
        // otherwise every filter type joined together.
        currentType =
                when {
                    paperSource==14->"18"
                    !TextUtils.isEmpty(paperid) -> QbankPaperTypeUtil.getCollectPaperType().toString()
                    !TextUtils.isEmpty(defaultType) -> defaultType!!
                    else -> getFilterDefautType()
                }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView creates the adapter and refresh_layout that initListener uses. The observers
        // are attached in initListener before initDate sends the first request.
        initView(mView)
        initListener()
        initVipModule()
        initDate()
    }


    /**
     * <p>
     * 功能描述：初始化pop
     */
    private fun initpop() {
        // filterPop stays null until initVipModule's callback calls this, so showPop does nothing
        // before then.
        filterPop = collectListFilterPop.createPopup(mContext, object : OnFilterSelectedListener {
            override fun onFilterSelected(type: Int) {
                selectedFilter(type)
                filterPop?.dismiss()
            }
        })
    }


    fun selectedFilter(type: Int) {
        // -1 restores the joined default types. Any other value filters to that single type.
        if (type == -1) {
            currentType = getFilterDefautType()
        } else {
            currentType = type.toString() + ""
        }
        page = 1
        // getCollectList(false) resets page itself; the assignment above keeps page consistent
        // even before the request is sent.
        getCollectList(false)
    }

    override fun onResume() {
        super.onResume()
    }



    private fun initView(view: View) {
        // The filter button is shown only in the same case where currentType can come from the
        // filter defaults: no paper id and paperSource not 14.
        if (TextUtils.isEmpty(paperid)&&paperSource!=14) {
            view.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
        } else {
            view.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.bar_title).text = "收藏夹"
        // The action bar is visible only when arguments exist and carry the flag set to true.
        arguments?.let {
            if (it.getBoolean("QBANK_IS_SHOW_LIST_TITLE", false)) {
                view.findViewById<View>(R.id.qbank_collect_list_action_bar).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.qbank_collect_list_action_bar).visibility = View.GONE
            }
        } ?: let {
            view.findViewById<View>(R.id.qbank_collect_list_action_bar).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.iv_bar_right).setImageResource(R.drawable.qbank_home_lb)
        view.findViewById<RecyclerView>(R.id.qbank_rc_collect_list).layoutManager = LinearLayoutManager(mContext)
        qbankCollectListAdapter = CollectListAdapter()
        view.findViewById<RecyclerView>(R.id.qbank_rc_collect_list).adapter = qbankCollectListAdapter
        refresh_layout = view.findViewById(R.id.refresh_layout)
    }

    private fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        qbankCollectListAdapter.setOnItemClickListener { adapter, _, position ->
            val title = adapter.getItem(position) as Title
            // Sold-out titles cannot be opened. Confirming the dialog asks the view model to
            // remove the collection at this adapter position.
            if (title.getSoldOutTag()==-1){
                mMessageDialog.setMessage("该题已被下架")
                mMessageDialog.setPositiveButton("确认",object :QbankMessageDialog.OnConfirmListener{
                    override fun onConfirm(di: DialogInterface?) {
                        val arg = HashMap<String,Any>()
                        arg["a"] = QbankUserInfo.getVersion().skuCode
                        arg["b"] = QbankUserInfo.getVersion().subjectCode
                        arg["c"] = title.paperType
                        arg["d"] = title.belongPaperId
                        arg["e"] = title.titleTemplate
                        arg["f"] = title.titleId
                        arg["g"] = 2
                        mCollectListViewModle.removeCollect(arg,position)
                    }
                })
                mMessageDialog.show()
            }else{
                val realTitleId: Int
                val intent = Intent(mContext, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", 7)
                // A title with template 4 jumps to its first child in dataTitles when there is
                // one. Otherwise, and for every other template, its own titleId is used.
                realTitleId = if (title.titleTemplate == 4) {
                    if (null != title.dataTitles && title.dataTitles.size > 0) {
                        title.dataTitles[0].titleId
                    } else {
                        title.titleId
                    }
                } else {
                    title.titleId
                }
                intent.putExtra("QBANK_PAPER_TITLE_NUM", titlesNum)//总题量
                intent.putExtra("QBANK_JUMP_TITLE_ID", realTitleId)//跳转题id
                if (paperSource==14){
                    intent.putExtra("QBANK_CLASS_INFO",classInfo)
                    intent.putExtra("QBANK_LIST_HOMEWORK_AI",true)
                }
                // The result is handled in onActivityResult regardless of request code, which
                // triggers changePageInfoObserver through updatePageInfo.
                startActivityForResult(intent,999)
            }
        }
        // All observers are bound to the fragment's lifecycle (this) and stay active while it is
        // started.
        mCollectListViewModle.getCollectListState().observe(this, mCollectListObserver)
        mCollectListViewModle.getCollectListData().observe(this, collectLiveDataObserver)
        mCollectListViewModle.getRemoveCollectionState().observe(this,removeCollectionObserver)
        mCollectListViewModle.getRemoveCollectionsState().observe(this,removeCollectionsObserver)
        mCollectListViewModle.getChangePageInfo().observe(this,changePageInfoObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCollectListViewModle.updatePageInfo()
    }
    private fun initDate() {
        page = 1
        getCollectList(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> activity!!.finish()
            R.id.rl_right -> showPop()
        }
    }



    private fun showPop() {
        filterPop?.apply {
            val rightLayout = view!!.findViewById<RelativeLayout>(R.id.rl_right)
            // The x offset is negative, which shifts the popup left of the anchor: a 40px-wide
            // anchor at density 3 gives -(40 + 33) = -73px.
            showAsDropDown(rightLayout, -rightLayout.width - DensityUtils.dp2px(mContext, 11f), 0)
        }
    }

    override fun onLoadMore(refreshlayout: RefreshLayout?) {
        getCollectList(true)
    }

    /**
     * Builds the request map and computes the page to ask for: page + 1 on load-more, otherwise 1.
     */
    private fun getCollectList(loadMore: Boolean) {
        val arg = HashMap<String, Any>()
        arg["a"] = QbankUserInfo.getVersion().skuCode
        // With paperSource 14 the subject slot is -1 and the class info argument must be present,
        // or the non-null assertion throws.
        if (paperSource==14){
            arg["b"] = -1
            arg["info"] = classInfo!!
        }else{
            // Otherwise key b carries the paper id as text when one was given, else the current
            // subject code.
            arg["b"] = if (TextUtils.isEmpty(paperid)) QbankUserInfo.getVersion().subjectCode else "" + paperid
        }
        arg["c"] = currentType
        page =
                if (loadMore) {
                    page + 1
                } else {
                    1
                }
        arg["d"] = page
        arg["e"] = pageSize
        mCollectListViewModle.loadCollectList(arg, loadMore,paperSource)
    }

    /**
     * Joins every filter type except -1, each followed by a comma: types -1, 2 and 3 give "2,3,",
     * and an empty list gives "".
     */
    private fun getFilterDefautType(): String {
        val list = AnswerReportUtils.getFilterItems(mContext)
        var result = ""
        for (item in list) {
            if (item.type != -1) {
                result += item.type.toString() + ","
            }
        }
        return result
    }

    private fun initVipModule() {
        // Requests the subject list and takes the VIP modules of the first subject. Their ids are
        // rewritten in place and saved as the filter items before the popup is built. Every path
        // that reaches this callback ends in initpop.
        SubjectListRequest().request(this, QbankDataManager.getSkuId(), QbankDataManager.getSubjectId(), 0, object : ResponseObserver<ASList<Subject>>() {
            override fun onSuccess(subjectASList: ASList<Subject>) {
                try {
                    val subjectList = subjectASList.`as`
                    val modules = subjectList[0].modules
                    val moduleList = modules.filter { it.isVipModule }

                    if (!moduleList.isEmpty()) {
                        for (module in moduleList) {
                            // Each module goes through a single when, so an id changes at most
                            // once: 15 becomes 10 and is not then turned into 2.
                            when {
                                module.moduleId == 15 -> module.moduleId = 10
                                module.moduleId == 13 -> module.moduleId = 8
                                module.moduleId == 10 -> module.moduleId = 2
                                module.moduleId == 11 -> module.moduleId = 3
                                module.moduleId == 14 -> module.moduleId = 5
                                module.moduleId == 12 -> module.moduleId = -213
                            }
                        }
                        AnswerReportUtils.saveFilterItems(moduleList, mContext)
                        initpop()
                    } else {
                        initpop()
                    }
                } catch (e: NullPointerException) {
                    // A null list or null field in the response still leads to a popup built from
                    // the previously saved filter items.
                    initpop()
                }
            }
        })
    }

    override fun onDestroy() {
        // Releases the shared answer cache that the page-info observer reads scroll positions
        // from.
        AnswerCacheManager.getInstance().release()
        super.onDestroy()
    }
}
