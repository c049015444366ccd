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

import com.evdanix.github.mikephil.charting.charts.LineChart
import com.evdanix.library.utils.NetworkUtil
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.adpater.ReportAdapter2
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.utils.AnswerCacheManager
import com.evdanix.qbankbase.utils.ShareManager
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class QbankAnswerReportActivity : QbankBaseActivity(), View.OnClickListener, AnswerReportContract.ReportView {

    var presenter: ReportPresenter? = null
    var back_report: View? = null
    var toCheck: Button? = null
    var lianxiAgain: Button? = null
    var paperNumber: String? = null
    var paperSource: Int? = null
    var papertype: Int? = null
    var userPaperNumber: String? = null
    var report_listview: RecyclerView? = null
    var adapter: ReportAdapter2? = null
    var renonetreport: RelativeLayout? = null
    internal var lineChart: LineChart? = null
    var report_title: TextView? = null
    var bottombtn: LinearLayout? = null
    var mContext: Context? = null
    var share_report: ImageView? = null
    var lianxiAgainLine: View? = null
    var mokaoUnique: Int? = null
    var mClassId: Int? = null
    var mExamId: Long? = null
    var mChapterType: Int? = null
    var mTopicId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.qbank_activity_answer_report)
        mContext = this
        initView()
    }

    fun initView() {

        // Absent extras default to 0, so these fields are never null afterwards and the later !!
        // uses hold.
        mExamId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        mClassId = intent.getIntExtra("QBANK_CLASS_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        mokaoUnique = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        mChapterType = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0)
        mTopicId = intent.getLongExtra("QBANK_TOPIC_ID", 0)
        presenter = ReportPresenter(this, mContext)
        report_listview = findViewById(QbankResource.Id.report_listview) as RecyclerView
        renonetreport = findViewById(QbankResource.Id.renonetreport) as RelativeLayout
        back_report = findViewById(QbankResource.Id.qbank_report_back) as View
        report_title = findViewById(QbankResource.Id.report_title) as TextView
        share_report = findViewById(QbankResource.Id.share_report) as ImageView
        lianxiAgainLine = findViewById(QbankResource.Id.lianxiAgainLine) as View
        toCheck = findViewById(QbankResource.Id.toCheck) as Button
        lianxiAgain = findViewById(QbankResource.Id.lianxiAgain) as Button
        bottombtn = findViewById(QbankResource.Id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener { finish() }
        toCheck!!.setOnClickListener {
            val intent = Intent(this@QbankAnswerReportActivity, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
            intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
            // Only some sources forward extra IDs to the analysis screen. Source 12 gets both the
            // exam ID and the topic ID.
            if (paperSource == 3) {
                intent.putExtra("QBANK_CLASS_ID", mClassId!!)
            }
            if (paperSource == 9 || paperSource == 12) {
                intent.putExtra("QBANK_EXAM_ID", mExamId!!)
            }

            if (paperSource == 12) {
                intent.putExtra("QBANK_TOPIC_ID", mTopicId!!)
            }

            if (paperSource == 5) {
                intent.putExtra("QBANK_CHAPTER_TYPE", mChapterType!!)
            }
            startActivity(intent)

        }
        // Taps on the share icon are throttled: after one share, further taps within the next 3
        // seconds are dropped.
        RxView.a(share_report!!)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        MobclickAgent.onEvent(mContext, "qbank_report_share")
                        ShareManager.getInstance().share(this@QbankAnswerReportActivity, "SHARE_SOURCE_QBANK_REPORT", mContext)
                    }

                    // Errors from the click stream are ignored.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })

        lianxiAgain!!.setOnClickListener {
            // The answer cache is cleared before the new paper is launched.
            AnswerCacheManager.getInstance().clearCache()
            //再次练习
            QbankPaperLauncher(mContext, paperSource!!)
                    .setMode(0)
                    .setPaperName(presenter!!.titlesReport.paperName)
                    .setPaperNumber(paperNumber)
                    .setClassId(mClassId!!)
                    .setExamId(mExamId!!)
                    .setTopicId(mTopicId!!)
                    .setChapterType(mChapterType!!)
                    .launch()
            // The report closes after relaunching, so going back from the new paper skips it.
            finish()
        }

        // A reload starts only when the network is available. Otherwise the overlay stays and the
        // tap does nothing.
        renonetreport!!.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                //重新加载
                presenter!!.loadReport(this as LifecycleProvider<ActivityEvent>, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
                renonetreport!!.visibility = View.GONE
                share_report!!.visibility
            }
        }
        // Sources not listed in either branch keep the title from the layout. Source 12 takes the
        // second title.
        if (paperSource == 2 || paperSource == 15 || paperSource == 1 || paperSource == 8) {
            report_title!!.text = mContext!!.getResources().getString(QbankResource.Strings.qbank_correctwrong171)
        }
        if (paperSource == 5 || paperSource == 3 || paperSource == 12) {
            report_title!!.text = mContext!!.getResources().getString(QbankResource.Strings.qbank_correctwrong172)
        }
        // Sources 9 and 12 hide the practise-again button and its divider together.
        if (paperSource == 9 || paperSource == 12) {
            lianxiAgainLine!!.visibility = View.GONE
            lianxiAgain!!.visibility = View.GONE
        }
        // When offline, the retry overlay is shown instead of requesting the report.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            renonetreport!!.visibility = View.VISIBLE
            share_report!!.visibility
            showToast("请检查网络")
        } else {
            presenter!!.loadReport(this as LifecycleProvider<ActivityEvent>, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            v.id
        }
    }

    override fun receiveFail() {
        // The bottom buttons only become visible again once a non-null statistic arrives.
        bottombtn!!.visibility = View.GONE
    }

    override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport) {
        // With null statistics, the bottom buttons keep their previous visibility.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.visibility = View.VISIBLE
        // paperNumber is only set here, once statistics arrive. Until then the practise-again
        // launcher receives null.
        paperNumber = statistic.paperNumber
        adapter = ReportAdapter2(statistic, report, paperSource!!, this, userPaperNumber, mChapterType!!, getApplicationContext())
        report_listview!!.layoutManager = LinearLayoutManager(mContext)
        report_listview!!.isFocusable
        report_listview!!.isNestedScrollingEnabled
        report_listview!!.adapter = adapter
        // Every layout change of the list scrolls it back to the first item, so the report keeps
        // returning to the top after relayouts.
        report_listview!!.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> report_listview!!.smoothScrollToPosition(0) }
    }
}
