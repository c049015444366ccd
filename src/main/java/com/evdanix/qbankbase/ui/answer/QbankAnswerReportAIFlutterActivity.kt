/*
 * Shows a practice report whose body is drawn by a Flutter fragment, while native views provide
 * back, share, review-answers and practise-again actions. initView reads the paper identifiers
 * from the intent and wires the buttons. If online, it attaches the fragment and asks the
 * presenter to load the report; if offline, it shows a retry layer that later repeats those two
 * steps. The presenter's result arrives in receiveTitleStatisticReport, which turns the report and
 * statistic into JSON with Gson. Flutter pulls each JSON string through a message-channel reply,
 * and the activity either answers at once or keeps the reply until the data exists, so the two
 * sides may arrive in either order.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.utils.NetworkUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReportAI
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.utils.ShareManager
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract
import com.evdanix.qbankbase.ui.answer.presenter.AnswerReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent
import io.flutter.plugin.common.BasicMessageChannel
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankAnswerReportAIFlutterActivity : QbankBaseActivity(), AnswerReportContract.ReportView2 {
    var back_report: View? = null
    var paperSource: Int? = null
    var share_report: ImageView? = null
    /**
     * Both JSON strings stay null until receiveTitleStatisticReport succeeds, and a non-null value
     * means fragment requests are answered immediately.
     */
    var reportJsonStr: String? = null
    var statisticJsonStr: String? = null
    var userPaperNumber: String? = null
    /**
     * Set from the loaded statistic; until then it is null, so practise-again tapped before
     * loading passes null to the launcher.
     */
    var paperNumber: String? = null
    var lianxiAgain: Button? = null
    var qbankAiReportFlutterFragment: ReportFlutterFragment? = null
    /**
     * Pending Flutter replies, kept only while the matching JSON is missing and cleared after
     * their one reply.
     */
    var reporReplay: BasicMessageChannel.Reply<String>? = null
    var statisticReplay: BasicMessageChannel.Reply<String>? = null
    var mClassInfo: HashMap<String, Any>? = null
    var mPointIds: ArrayList<Int>? = null
    var report_title: TextView? = null
    var presenter: AnswerReportPresenter? = null
    var toCheck: Button? = null
    var lianxiAgainLine: View? = null
    var renonetreport: RelativeLayout? = null
    var mContext: Context? = null
    var bottombtn: LinearLayout? = null
    var qbank_report_flutter_view: FrameLayout? = null
    var papertype: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report_flutter)
        mContext = this
        initView()
    }

    fun initView() {
        userPaperNumber = this@QbankAnswerReportAIFlutterActivity.intent
                .getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = this@QbankAnswerReportAIFlutterActivity.intent
                .getIntExtra("QBANK_PAPERTYPE", 0)
        paperSource = this@QbankAnswerReportAIFlutterActivity.intent
                .getIntExtra("QBANK_PAPER_SOURCE", 0)
        // The caller must supply both extras with these types; a missing or differently typed
        // extra makes the non-null cast throw during creation.
        mClassInfo = this@QbankAnswerReportAIFlutterActivity.intent.getSerializableExtra("QBANK_CLASS_INFO") as HashMap<String, Any>
        mPointIds = this@QbankAnswerReportAIFlutterActivity.intent.getSerializableExtra("QBANK_AI_POINT_IDS") as ArrayList<Int>
        presenter = AnswerReportPresenter(this, mContext)
        qbank_report_flutter_view = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.qbank_report_flutter_view) as FrameLayout
        renonetreport = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.renonetreport) as RelativeLayout
        back_report = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.qbank_report_back) as View
        report_title = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.report_title) as TextView
        share_report = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.share_report) as ImageView
        lianxiAgainLine = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.lianxiAgainLine) as View
        toCheck = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.toCheck) as Button
        lianxiAgain = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.lianxiAgain) as Button
        bottombtn = this@QbankAnswerReportAIFlutterActivity.findViewById(R.id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener { finish() }
        toCheck!!.setOnClickListener {
            val intent = Intent(this@QbankAnswerReportAIFlutterActivity, QbankAnswerActivity::class.java)
            // paperSource comes from getIntExtra with default 0, so the !! here never meets null.
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
            intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
            intent.putExtra("QBANK_CLASS_INFO", mClassInfo)
            intent.putExtra("QBANK_AI_POINT_IDS", mPointIds)
            startActivity(intent)
        }
        // throttleFirst lets through only the first tap in each 3-second window, so rapid taps
        // send one analytics event and open one share.
        RxView.clicks(share_report!!).throttleFirst(3L, TimeUnit.SECONDS).subscribe(Consumer {
            MobclickAgent.onEvent(mContext, "qbank_report_share")
            ShareManager.getInstance().shareFromActivity(this@QbankAnswerReportAIFlutterActivity, "SHARE_SOURCE_QBANK_REPORT", mContext)

        })
        lianxiAgain!!.setOnClickListener {
            // Starts a new attempt at the same paper with the same class info and point ids, then
            // closes this report.
            QbankPaperLauncher(mContext, paperSource!!)
                    .setPaperNumber(paperNumber)
                    .setClassInfo(mClassInfo)
                    .setPointIds(mPointIds)
                    .launch()
            finish()
        }
        renonetreport!!.setOnClickListener {
            // When still offline the tap does nothing and the overlay stays visible.
            if (NetworkUtil.isConnected(mContext)) {
                // the flutter fragment is not created when the page opened without network
                if (qbankAiReportFlutterFragment == null) {
                    initFlutterViewConfig()
                }
                presenter!!.loadReport(this@QbankAnswerReportAIFlutterActivity, userPaperNumber, mClassInfo, paperSource!!)
                renonetreport!!.visibility = View.GONE
            }
        }
        // Source 14 gets its own title string; every other source keeps the layout's title.
        if (paperSource == 14) {
            report_title!!.text = mContext!!.resources.getString(R.string.qbank_correctwrong172)
        }
        // Offline start: neither the fragment nor the load request is made here; the retry
        // overlay's listener does both once a connection exists.
        if (!NetworkUtil.isConnected(mContext)) {
            renonetreport!!.visibility = View.VISIBLE
            showToast("请检查网络")
            return
        }
        initFlutterViewConfig()
        presenter!!.loadReport(this@QbankAnswerReportAIFlutterActivity, userPaperNumber, mClassInfo, paperSource!!)
    }

    private fun initFlutterViewConfig() { //fragment处理
        qbankAiReportFlutterFragment = ReportFlutterFragment()
        val transaction = this@QbankAnswerReportAIFlutterActivity.supportFragmentManager.beginTransaction()
        // The fragment goes into the container through replace, and its callback is set on the
        // same instance straight after the commit is scheduled.
        transaction.replace(R.id.qbank_report_flutter_view, qbankAiReportFlutterFragment!!).commit()
        qbankAiReportFlutterFragment?.setCallback(object : ReportFlutterFragment.ReportFlutterCallback {
            // Flutter may ask for data before or after the presenter delivers it. Loaded data is
            // sent at once; otherwise the reply is kept so
            // receiveTitleStatisticReport can send the loaded data through it later.
            override fun statisticRequest(statisticReplay: BasicMessageChannel.Reply<String>) {
                if (statisticJsonStr != null) {
                    statisticReplay.reply(statisticJsonStr)
                } else {
                    this@QbankAnswerReportAIFlutterActivity.statisticReplay = statisticReplay
                }
            }

            override fun finishReport(reportReplay: BasicMessageChannel.Reply<String>) {
                if (reportJsonStr != null) {
                    reportReplay.reply(reportJsonStr)
                } else {
                    this@QbankAnswerReportAIFlutterActivity.reporReplay = reportReplay
                }
            }

            // Flutter's request for this node is accepted and ignored.
            override fun analysisOfAllTheQuestionsReport(nodeName: String) {
            }
        })
    }

    override fun receiveFail() {
        // Only the bottom buttons are hidden; any kept Flutter replies stay unanswered and the
        // JSON fields stay null.
        bottombtn!!.visibility = View.GONE
    }

    override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReportAI) {
        // On a null statistic the JSON fields are not set, so kept replies are not answered and
        // later Flutter requests are kept as well.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.visibility = View.VISIBLE
        paperNumber = statistic.paperNumber
        reportJsonStr = Gson().toJson(report)
        // A reply kept by finishReport gets the report now; it is cleared so it is not answered
        // twice.
        reporReplay?.reply(reportJsonStr)
        reporReplay = null
        // Flutter gets a flat TitlesStatistic<Title>: the scalar counts are copied one by one,
        // while the grouped list is cut down to one group.
        val qbankParseBeans: TitlesStatistic<Title> = TitlesStatistic<Title>()
        qbankParseBeans.rightNumber = statistic.rightNumber
        // Only the first group is read: its titles become the flat `as` list that Flutter
        // receives, an empty one for a report without groups.
        qbankParseBeans.`as` = statistic.`as`.firstOrNull()?.titles ?: emptyList()
        qbankParseBeans.scoreStatus = statistic.scoreStatus
        qbankParseBeans.g = statistic.g
        qbankParseBeans.titleSum = statistic.titleSum
        qbankParseBeans.userPaperNumber = statistic.userPaperNumber
        qbankParseBeans.wrongNumber = statistic.wrongNumber
        qbankParseBeans.paperNumber = statistic.paperNumber
        statisticJsonStr = Gson().toJson(qbankParseBeans)
        // Same hand-off as the report: a kept statisticRequest reply is answered now, and later
        // requests are answered at once from statisticJsonStr.
        statisticReplay?.reply(statisticJsonStr)
        statisticReplay = null
    }
}
