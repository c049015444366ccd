/*
 * Shows an answer report for a finished paper. It reads the paper ids, class info and point ids
 * from the launching intent, asks AnswerReportPresenter for the report when the network is up, and
 * fills the RecyclerView with a ReportAdapter once the presenter calls back. The bottom button row
 * goes with that result: it is shown on success and hidden by receiveFail. paperNumber is set only
 * from a received statistic, so the "again" button passes the number from the latest report. When
 * offline, the no-network layout stays visible and tapping it retries the request.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.library.utils.NetworkUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.adpater.ReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReportAI
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.utils.ShareManager
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract
import com.evdanix.qbankbase.ui.answer.presenter.AnswerReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The presenter reports back through the ReportView2 callbacks below, either with statistics and a
 * report or with a failure.
 */
class QbankAnswerReportAIActivity : QbankBaseActivity(), AnswerReportContract.ReportView2 {
    var presenter: AnswerReportPresenter? = null
    var userPaperNumber: String? = null
    var papertype: Int? = null
    var renonetreport: RelativeLayout? = null
    var report_listview: RecyclerView? = null
    var adapter: ReportAdapter? = null
    var mContext: Context? = null
    var back_report: View? = null
    var report_title: TextView? = null
    var share_report: ImageView? = null
    var lianxiAgain: Button? = null
    var toCheck: Button? = null
    var lianxiAgainLine: View? = null
    var bottombtn: LinearLayout? = null

    /**
     * Null until receiveTitleStatisticReport stores the statistic's paper number.
     */
    var paperNumber: String? = null
    var paperSource: Int? = null

    /**
     * These are passed on unchanged to the presenter, the adapter, QbankAnswerActivity and the
     * launcher.
     */
    var mClassInfo: HashMap<String, Any>? = null
    var mPointIds: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report)
        mContext = this
        // initView must run after setContentView, because it looks up views from that layout.
        initView()
    }

    fun initView() {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        // getIntExtra falls back to 0 when the extra is missing, so papertype and paperSource are
        // never null after this and the later paperSource!! calls hold.
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)

        mClassInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as HashMap<String, Any>
        mPointIds = intent.getSerializableExtra("QBANK_AI_POINT_IDS") as ArrayList<Int>

        // The presenter is created before either path below can call requestReport.
        presenter = AnswerReportPresenter(this, mContext)
        report_listview = findViewById(R.id.report_listview) as RecyclerView
        renonetreport = findViewById(R.id.renonetreport) as RelativeLayout
        back_report = findViewById(R.id.qbank_report_back)
        report_title = findViewById(R.id.report_title) as TextView
        share_report = findViewById(R.id.share_report) as ImageView
        lianxiAgainLine = findViewById(R.id.lianxiAgainLine)
        toCheck = findViewById(R.id.toCheck) as Button
        lianxiAgain = findViewById(R.id.lianxiAgain) as Button
        bottombtn = findViewById(R.id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        toCheck!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the answer screen in report-analysis mode on the same user paper, with the
                // same source, class info and point ids.
                val i = Intent(this@QbankAnswerReportAIActivity, QbankAnswerActivity::class.java)
                i.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
                i.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
                i.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
                i.putExtra("QBANK_CLASS_INFO", mClassInfo)
                i.putExtra("QBANK_AI_POINT_IDS", mPointIds)
                startActivity(i)
            }
        })

        //分享按钮
        RxView.clicks(share_report!!).throttleFirst(3, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any>{
                override fun accept(t: Any?) {
                    // throttleFirst lets the first tap through and drops any more within 3
                    // seconds, so a quick double tap sends one event and opens one share.
                    MobclickAgent.onEvent(mContext, "qbank_report_share")
                    ShareManager.getInstance().share(this@QbankAnswerReportAIActivity, "SHARE_SOURCE_QBANK_REPORT", mContext)
                }

            })


        //再来一组按钮
        lianxiAgain!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A new set always starts with paper type 0, carrying over the same source, paper,
                // class info and point ids. Finishing afterwards drops this report from the back stack.
                QbankPaperLauncher(mContext, paperSource!!)
                    .setPaperType(0)
                    .setPaperNumber(paperNumber)
                    .setClassInfo(mClassInfo)
                    .setPointIds(mPointIds)
                    .start()
                finish()
            }
        })

        renonetreport!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A retry happens only when connected. Otherwise the layout stays visible and the
                // tap does nothing.
                if (NetworkUtil.isConnected(mContext)) {
                    presenter!!.requestReport(this@QbankAnswerReportAIActivity, userPaperNumber, mClassInfo, paperSource!!)
                    // The retry layout is hidden right after the request is sent, before the
                    // presenter answers.
                    renonetreport!!.visibility = View.GONE
                }
            }
        })

        // Only source 14 replaces the title with that string resource. Every other source keeps
        // the layout's title.
        if (paperSource != null && paperSource == 14) {
            report_title!!.text = mContext!!.resources.getString(R.string.qbank_correctwrong172)
        }
        // When offline at start, no request is made. The user must tap the visible retry layout
        // once connected.
        if (!NetworkUtil.isConnected(mContext)) {
            renonetreport!!.visibility = View.VISIBLE
            showToast("请检查网络")
        } else {
            presenter!!.requestReport(this@QbankAnswerReportAIActivity, userPaperNumber, mClassInfo, paperSource!!)

        }
    }

    override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReportAI) {
        // A null statistic shows a toast and returns early, leaving the list and bottom row as
        // they were.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.visibility = View.VISIBLE
        paperNumber = statistic.paperNumber
        // A new adapter is built on each successful callback, replacing any earlier one.
        adapter = ReportAdapter(statistic, report, paperSource!!, this, userPaperNumber, mClassInfo, mPointIds)
        report_listview!!.layoutManager = LinearLayoutManager(mContext)
        report_listview!!.isFocusable = false
        report_listview!!.isNestedScrollingEnabled = false
        report_listview!!.adapter = adapter
    }

    override fun receiveFail() {
        // Only the bottom row changes, and any list already shown stays on screen.
        bottombtn!!.visibility = View.GONE
    }
}
