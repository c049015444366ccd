package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.library.utils.NetworkUtil
import com.evdanix.library.utils.SharedPrefUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.ReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.utils.share.QbankJumpUtils
import com.evdanix.qbankbase.utils.share.ResultCallback
import com.evdanix.qbankbase.utils.share.ShareImgHelper
import com.evdanix.qbankbase.utils.share.ShareReportView
import com.evdanix.qbankbase.ui.answer.contract.AnswerReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

/**
 * Report screen for an exam-game paper. It receives report data through ReportView and the
 * rendered share image through ResultCallback.
 */
class QbankAnswerReportExamGameActivity : QbankBaseActivity(), ResultCallback,
		AnswerReportContract.ReportView {
	var mContext: Context? = null
	var userPaperNumber: String? = null
	var paperNumber: String? = null
	var papertype: Int? = null
	var mokaoUnique: Int? = null
	var paperSource: Int? = null
	var mContestId: Long? = null
	var mExamId: Long? = null
	var mClassifyId: String? = null
	var mMockType: Int? = null
	var presenter: ReportPresenter? = null
	var report_listview: RecyclerView? = null
	var renonetreport: RelativeLayout? = null
	var back_report: View? = null
	var report_title: TextView? = null
	var share_report: ImageView? = null
	var shareView: View? = null
	lateinit var share_view_content: FrameLayout
	var adapter: ReportAdapter? = null
	var toCheck: View? = null
	var lianxiAgain: View? = null
	lateinit var shareImgHelper: ShareImgHelper
	var bottombtn: LinearLayout? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.qbank_activity_answer_exam_game_report)
		mContext = this
		shareImgHelper = ShareImgHelper(mContext, this)
		initView()
	}

	fun initView() {
		share_view_content = findViewById(R.id.share_view_content)
		// Missing Long and Int extras default to 0, so the later !! unwraps on these fields cannot
		// throw. The String extras may still be null.
		mExamId = intent.getLongExtra("QBANK_EXAM_ID", 0)
		userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
		papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
		mokaoUnique = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0)
		paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
		mContestId = intent.getLongExtra("QBANK_CONTEST_ID", 0)
		mClassifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
		mMockType = intent.getIntExtra("qbank_mock_type", 0)
		presenter = ReportPresenter(this, mContext)
		report_listview = findViewById(R.id.report_listview)
		renonetreport = findViewById(R.id.renonetreport)
		back_report = findViewById(R.id.qbank_report_back)
		report_title = findViewById(R.id.report_title)
		share_report = findViewById(R.id.share_report)
		toCheck = findViewById(R.id.toCheck)
		lianxiAgain = findViewById(R.id.lianxiAgain)
		bottombtn = findViewById(R.id.bottombtn)
		back_report!!.setOnClickListener { finish() }
		toCheck!!.setOnClickListener {
			val intent = Intent(this@QbankAnswerReportExamGameActivity, QbankAnswerActivity::class.java)
			intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
			intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
			intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
			intent.putExtra("QBANK_EXAM_ID", mExamId!!)
			startActivity(intent)
		}
		lianxiAgain!!.setOnClickListener {
			// The first time, only a guide popup is shown instead of restarting the paper
			val isShowGuide = SharedPrefUtils.getBoolean(mContext, "qbank-setting", "SP_QBANK_IS_THE_FIRST_TIME", true)
			if (isShowGuide) {
				val imageView = ImageView(mContext)
				imageView.setImageResource(R.drawable.qbank_report_exam_game_guide)
				val popupWindow = PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
				popupWindow.isOutsideTouchable = true
				popupWindow.isFocusable = true
				// A background drawable lets the outside-touch setting dismiss the popup on older
				// Android versions.
				popupWindow.setBackgroundDrawable(BitmapDrawable())
				// Offsets place the guide 100px left of the button and 280px above its top edge,
				// since the y offset is measured from the button's bottom.
				popupWindow.showAsDropDown(lianxiAgain, -100, -(lianxiAgain!!.height + 280))
				// The flag is cleared as soon as the guide is shown, so only the first tap is
				// spent on it.
				SharedPrefUtils.putBoolean(mContext, "qbank-setting", "SP_QBANK_IS_THE_FIRST_TIME", false)
			} else {
				QbankPaperLauncher(mContext, paperSource!!)
						.setType(0)
						.setPaperNumber(paperNumber)
						.setMockType(mMockType!!)
						.setClassifyId(mClassifyId)
						.setContestId(mContestId!!)
						.setRecordId(0L)
						.setExamId(mExamId!!)
						.start()
				// Closing the report keeps it off the back stack once the paper restarts.
				finish()
			}
		}
		renonetreport!!.setOnClickListener {
			//网络状态判断
			if (NetworkUtil.isNetworkConnected(mContext)) {
				presenter!!.loadReport(this, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
				renonetreport!!.visibility = View.GONE
				share_report!!.visibility
			}
		}
		if (NetworkUtil.isNetworkConnected(mContext)) {
			presenter!!.loadReport(this, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
		} else {
			renonetreport!!.visibility = View.VISIBLE
			showToast("请检查网络")
		}
	}

	/**
	 * This also runs right after onCreate, so the report is requested again on every return to
	 * this screen.
	 */
	override fun onResume() {
		super.onResume()
		presenter!!.loadReport(this, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
	}

	override fun noNetwork() {
		renonetreport!!.visibility = View.VISIBLE
		showToast("请检查网络")
	}

	override fun receiveFail() {
		// With no report there is nothing to check or retake, so the bottom buttons are hidden.
		bottombtn!!.visibility = View.GONE
	}

	override fun onError() {

	}

	override fun onSuccess(imgPath: String?) {
		QbankJumpUtils.showShare(this, imgPath, null)
	}

	override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport) {
		// A null statistic leaves the list empty and the share button unbound.
		if (statistic == null) {
			showToast("加载失败")
			return
		}
		report_title!!.text = report.paperName
		shareView = ShareReportView(mContext).buildView(report, mClassifyId)
		share_view_content.addView(shareView)
		// Only the first tap in each 3-second window renders an image, so repeated taps don't
		// start several shares.
		RxView.clicks(share_report!!)
				.throttleFirst(3, TimeUnit.SECONDS)
				.subscribe {
					MobclickAgent.onEvent(mContext, "qbank_report_share")
					// The captured view is the one built into share_view_content above, not the
					// list.
					shareImgHelper.createShareImage(shareView, "share_report_img.png")
				}
		bottombtn!!.visibility = View.VISIBLE
		paperNumber = statistic.paperNumber
		adapter = ReportAdapter(statistic, report, paperSource!!, this@QbankAnswerReportExamGameActivity, userPaperNumber, mContestId!!, mClassifyId, mMockType!!, mExamId!!)
		report_listview!!.layoutManager = LinearLayoutManager(mContext)
		report_listview!!.isFocusable
		report_listview!!.isNestedScrollingEnabled
		report_listview!!.adapter = adapter
	}
}
