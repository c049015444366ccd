/*
 * Lists the papers under one chapter in a two-column grid and starts a paper when one is tapped.
 * The chapter's number and title arrive as intent extras under the keys returned by the companion
 * getters. onCreate stores them and wires the views, and onResume asks PaperListPresenter for the
 * list each time the screen comes back to the front. The presenter reports through
 * pagerListSuccess, which swaps in the new items or, when none came back, installs the empty view.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.adpater.ChapterTestLev2Adapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListContract

class QbankChapterTestLev2Activity : QbankBaseActivity(), View.OnClickListener,PaperListContract.PaperListCallback {

    companion object {
        /**
         * These stay private, so the caller can only put its extras through getFatherIdKey and
         * getTitleKey, which keeps both screens on the same key strings.
         */
        private var EXTRAL_FATHERID = "fatherid"
        private var EXTRAL_TITLE = "title"
        public fun getFatherIdKey() = EXTRAL_FATHERID
        public fun getTitleKey() = EXTRAL_TITLE

    }

    private lateinit var fatherId: String
    private lateinit var title: String
    private val adpter: ChapterTestLev2Adapter = ChapterTestLev2Adapter()
    /**
     * Created during construction with this activity as its callback, before onCreate runs.
     */
    private val presenter: PaperListPresenter = PaperListPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.qbank_activity_chapter_test_lev2)
        // onCreate always runs before onResume, so fatherId is set by the time getList reads it.
        this.fatherId = intent.getStringExtra(getFatherIdKey())
        this.title = intent.getStringExtra(getTitleKey())
        initView()
        initListener()

    }

    override fun onResume() {
        // Loading here rather than in onCreate refreshes the list whenever the user returns, for
        // instance after finishing a paper started from this screen.
        initDate()
        super.onResume()

    }

    private fun initView() {
        findViewById<TextView>(QbankResource.Id.bar_title).text = "章节试卷"
        val recyclerView = findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test_lev2)
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = mLayoutManager
        val recyclerView1 = findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test_lev2)
        recyclerView1.adapter = adpter
    }

    private fun initListener() {
        findViewById<LinearLayout>(QbankResource.Id.action_bar_back).setOnClickListener(this)
        // A paper opens as a chapter paper (source 5): the user chooses browse or exam mode first.
        adpter.setOnItemClickListener { _, _, position ->
            val paper = adpter.getItem(position)
            QbankPaperLauncher(this, 5).setPaperNumber(paper.paperNumber).setPaperName(paper.paperName).launch()
        }
    }

    override fun onClick(v: View?) {
        if(v?.id == QbankResource.Id.action_bar_back){
            finish()
        }
    }

    private fun initDate() {
        getList()

    }

    private fun getList(){
            val map = HashMap<String, Any>()
            map["a"] = QbankUserInfo.getVersion().skuCode
            map["b"] = QbankUserInfo.getVersion().subjectCode

            map["c"] = 2
            // fatherId must be numeric text; otherwise parseInt throws NumberFormatException
            // before any request is made.
            map["d"] = Integer.parseInt(fatherId)
            presenter.loadPaperList(this,map)
        }

    override fun pagerListSuccess(paperList: PaperList?) {
        // A null result or a null list leaves the previous items in place and only installs the
        // empty view. A non-null list, even an empty one, replaces the data.
        paperList?.paperList?.let {
            adpter.setNewData(it)
        } ?:run {
            adpter.setEmptyView(QbankResource.Layout.qbank_list_empty_view, findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test_lev2).parent as ViewGroup)
        }
    }

}
