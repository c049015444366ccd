/*
 * Lets the user choose between browse mode and exam mode for a paper before answering. The title
 * comes from the QBANK_EXAM_NAME extra or a default. Both mode buttons go through
 * goAnswerActivity, which forwards the paper source and primary key extras to the matching answer
 * screen. This chooser then closes itself.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankStartExamActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

class QbankSelectExamModeActivity : QbankBaseActivity(){


    lateinit var mTitleTv: TextView
    lateinit var mBrowseModeTv: TextView
    lateinit var mExamModeTv: TextView
    lateinit var mBackV: View
    var mTitleStr: String = "选择模式"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.activity_qbank_select_exam_mode_activity)

        val title = intent.getStringExtra("QBANK_EXAM_NAME")
        // A missing or empty name keeps the default title.
        if (!TextUtils.isEmpty(title)) {
            mTitleStr = title.toString()
        }
        initView()
        initListener()
    }

    fun initView() {
        mTitleTv = findViewById<View>(QbankResource.Id.bar_title) as TextView
        mBrowseModeTv = findViewById<View>(QbankResource.Id.qbank_select_exam_mode_browse_tv) as TextView
        mExamModeTv = findViewById<View>(QbankResource.Id.qbank_select_exam_mode_exam_tv) as TextView
        mBackV = findViewById(QbankResource.Id.action_bar_back)

        mTitleTv.text = mTitleStr
    }

    fun initListener() {

        mBrowseModeTv.setOnClickListener {
            goBrowseMode()
        }

        mExamModeTv.setOnClickListener {
            goExamMode()
        }

        mBackV.setOnClickListener {
            finish()
        }
    }

    fun goBrowseMode() {
        goAnswerActivity(true)
    }

    fun goExamMode() {
        goAnswerActivity(false)
    }

    /**
     * Browse opens QbankAnswerActivity, while exam opens QbankStartExamActivity, and the flag is
     * also passed on as QBANK_IS_BROWSE.
     */
    fun goAnswerActivity(isBrowse:Boolean){

        var intent: Intent? = null
        if (isBrowse) {
            intent = Intent(this, QbankAnswerActivity::class.java)
        } else {
            intent = Intent(this, QbankStartExamActivity::class.java)
        }
        // Defaults to 13 when the caller gave no paper source; otherwise the incoming value is
        // passed on unchanged.
        intent.putExtra("QBANK_PAPER_SOURCE", getIntent().getIntExtra("QBANK_PAPER_SOURCE", 13))
        intent.putExtra("QBANK_PRIMARY_KEY", getIntent().getStringExtra("QBANK_PRIMARY_KEY"))
        intent.putExtra("QBANK_IS_BROWSE", isBrowse)
        startActivity(intent)
        // Finishing here means pressing back on the answer screen skips this chooser.
        finish()
    }
}
