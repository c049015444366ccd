/*
 * Shows a second-level list of exam points as swipeable pages in a ViewPager, filtered by the
 * parent id, title and year passed in the launching Intent. onCreate reads those extras, then sets
 * up the pager, its adapter and the back button. Every onResume builds a request map and hands it
 * to the presenter. The result arrives through getExamPointListSuccess, which loads the data into
 * the adapter and rebuilds the pages without losing the page the user was on. The year-list,
 * check-list and failure callbacks from the contract do nothing here.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankExamPonitLev2Adapter
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointPresenter
import com.evdanix.qbankbase.view.MyPageTransformer

class QbankExamPontLev2Actvity :QbankBaseActivity(), View.OnClickListener, ExamPointListContract.ExamPointView {
    override fun getListYearSuccess(years: List<ListYearVo.Year>?) {
    }

    override fun getListYearFailure() {
    }
    /**
     * Intent extra keys read in onCreate; launchers should use the getters so both sides share the
     * same strings.
     */
    companion object {
        private var EXRTAL_YEAR = "year"
        private var EXTRAL_FATHERID = "fatherid"
        private var EXTRAL_TITLE = "title"
        fun getYearKey() = EXRTAL_YEAR
        fun getFatherIdKey() = EXTRAL_FATHERID
        fun getTitleKey() = EXTRAL_TITLE
    }
    /**
     * Stays 0 when the extra is missing, because that is the getLongExtra default; it is sent as
     * "c" in the request.
     */
    private var fatherId: Long = 0
    /**
     * Created along with the activity and given this activity as its view, so it already exists
     * when onResume first triggers a load.
     */
    private val presenter = ExamPointPresenter(this)
    lateinit var qbankExamPonitLev2Adapter: QbankExamPonitLev2Adapter
    lateinit var testList : ArrayList<ExamPointVo>
    private var year :Int = 0
    private lateinit var title :String
    /**
     * Each view is looked up lazily on first use, which must come after setContentView; the !!
     * makes a missing id throw at that point.
     */
    private val bar_title by lazy { findViewById<TextView>(R.id.bar_title)!! }
    private val qbank_vp_secondtesting by lazy { findViewById<ViewPager>(R.id.qbank_vp_secondtesting)!! }
    private val qbank_ll_container by lazy { findViewById<LinearLayout>(R.id.qbank_ll_container)!! }
    private val action_bar_back by lazy { findViewById<LinearLayout>(R.id.action_bar_back)!! }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_exam_pint_lev2)
        // The extras must be read before initView, which displays title.
        fatherId = intent.getLongExtra(getFatherIdKey(),0)
        title = intent.getStringExtra(getTitleKey())
        year = intent.getIntExtra(getYearKey(),0)
        initTest()
        initView()
        initListener()
    }

    /**
     * Runs on every resume, so coming back to this screen reloads the list.
     */
    override fun onResume() {
        initDate()
        super.onResume()
    }

    private fun initTest() {
        testList = arrayListOf(
                ExamPointVo(),
                ExamPointVo() ,
                 ExamPointVo() ,
                 ExamPointVo()
                )
    }
    private fun initView() {
        bar_title.text = title
        qbank_vp_secondtesting.offscreenPageLimit = 3
        qbank_vp_secondtesting.setPageTransformer(true, MyPageTransformer())
        qbank_vp_secondtesting.pageMargin = 10
        // Touches on the surrounding container are forwarded to the pager, so swipes outside the
        // pager's own bounds still turn pages.
        qbank_ll_container.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return qbank_vp_secondtesting.dispatchTouchEvent(event)
            }
        })
        qbankExamPonitLev2Adapter = QbankExamPonitLev2Adapter(this)
        qbank_vp_secondtesting.adapter = qbankExamPonitLev2Adapter
    }
    private fun initListener() {
        action_bar_back.setOnClickListener(this)
    }
    private fun initDate() {
        getExamPointList()
    }

    private fun getExamPointList() {
        // Sku and subject codes come from the current user's version, "c" and "d" come from the
        // Intent extras, and "e" and "f" are fixed at 2 and 1.
        val map = HashMap<String,Any>().apply {
            put("a",QbankUserInfo.getVersion().skuCode)
            put("b",QbankUserInfo.getVersion().subjectCode)
            put("c",fatherId)
            put("d",year)
            put("e",2)
            put("f",1)
        }
        presenter.loadExamPointList(this,map)
    }

    fun getCurrentPagerIdx() = qbank_vp_secondtesting.currentItem
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.action_bar_back-> finish()
        }
    }
    override fun checkListSuccess(t:List<ExamPointVo>?) {
    }

    /**
     * A null list leaves the pager as it was.
     */
    override fun getExamPointListSuccess(datas: List<ExamPointVo>?) {
        if (datas !=null){
           // The position is captured before the adapter is swapped so it can be restored after
           // the rebuild.
           val idx = qbank_vp_secondtesting.currentItem
            qbankExamPonitLev2Adapter.setDateList(datas)
            // 先置空再重新设置adapter，让ViewPager重建页面
            qbank_vp_secondtesting.adapter = null
            qbank_vp_secondtesting.adapter = qbankExamPonitLev2Adapter
            // The old position is restored only when the new list still reaches it. For example,
            // page 2 with a new count of 3 returns to page 2, while page 3 with a new count of 3
            // is skipped.
            if (qbankExamPonitLev2Adapter.count>idx){
                //刷新的时候保持当前Item位置
               if (qbankExamPonitLev2Adapter.count !=0){
                   qbank_vp_secondtesting.setCurrentItem(idx,false)
               }
            }
        }

    }

    override fun getExamPointListFailure() {
    }
}
