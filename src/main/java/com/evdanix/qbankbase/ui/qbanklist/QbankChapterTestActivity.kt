/*
 * Shows the top level of chapter tests as a vertical list and opens the second-level screen for a
 * tapped entry. onCreate builds a PaperListPresenter with this activity as its callback, wires the
 * views, then asks the presenter for the list. The presenter answers through pagerListSuccess,
 * which fills the adapter. A tap passes the item's paperNumber and paperName to
 * QbankChapterTestLev2Activity under the extra keys that activity exposes through its companion
 * getters.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.adpater.ChapterTestAdapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListContract

class QbankChapterTestActivity : QbankBaseActivity(),PaperListContract.PaperListCallback{

    private lateinit var presenter: PaperListPresenter
    private lateinit var qbankChapterTestAdapter: ChapterTestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.qbank_activity_chapter_test)
        // The adapter is lateinit and only assigned in initView, so initView has to run before
        // initListener, which registers the item click listener on it.
        presenter = PaperListPresenter(this)
        initView()
        initListener()
        initDate()
    }

    private fun initDate() {

        val map = HashMap<String, Any>()
        map["a"] = QbankUserInfo.getVersion().skuCode
        map["b"] = QbankUserInfo.getVersion().subjectCode

        // These are the same filter values the second-level screen sends, except that "d" is 0
        // here while that screen puts the chosen paper's number in it.
        map["c"] = 2
        map["d"] = 0
        presenter.loadPaperList(this,map)
    }

    private fun initView() {
        findViewById<TextView>(QbankResource.Id.bar_title).text = "章节测试"
        val recyclerView = findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        qbankChapterTestAdapter = ChapterTestAdapter()
        val recyclerView1 = findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test)
        recyclerView1.adapter = qbankChapterTestAdapter

    }

    private fun initListener() {
        findViewById<LinearLayout>(QbankResource.Id.action_bar_back).setOnClickListener {
            finish()
        }
        qbankChapterTestAdapter.setOnItemClickListener { adpter, _, position ->
            val paperListItem = adpter.getItem(position) as PaperList.PaperListItem
            val intent = Intent(this, QbankChapterTestLev2Activity::class.java)
            // The second-level screen runs this value through Integer.parseInt before loading, so
            // it has to be numeric text.
            intent.putExtra(QbankChapterTestLev2Activity.getFatherIdKey(), paperListItem.paperNumber)
            intent.putExtra(QbankChapterTestLev2Activity.getTitleKey(), paperListItem.paperName)
            startActivity(intent)
        }
    }

    override fun pagerListSuccess(paperList: PaperList?) {
        // The empty view is registered on every callback before the data is set, so it is in place
        // whenever the new list has no items.
        qbankChapterTestAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view, findViewById<RecyclerView>(QbankResource.Id.qbank_rc_chapter_test)?.parent as ViewGroup)
        qbankChapterTestAdapter.setNewData(paperList?.paperList)
    }
}
