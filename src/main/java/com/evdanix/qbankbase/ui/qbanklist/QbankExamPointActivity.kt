/*
 * Shows the exam points for the current user's sku and subject, filtered by a year chosen from a
 * popup list. Startup asks the presenter for the year list. When it arrives, the code probes the
 * years in order with checkList until one returns a non-empty list, and shows that year. The
 * presenter answers through the ExamPointView callbacks, which share year, listYearPosition and
 * hasCheckYear with the request builders. Tapping an item opens the second-level screen with the
 * item's id, its name and the current year.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView

import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.adpater.QbankChoiceYearAdapter
import com.evdanix.qbankbase.adpater.QbankExamPointAdapter
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract

class QbankExamPointActivity : QbankBaseActivity(), View.OnClickListener, ExamPointListContract.ExamPointView {

    private val presenter = ExamPointPresenter(this)
    private lateinit var listYear: ArrayList<ListYearVo.Year>
    private lateinit var qbankChoiceYearAdapter: QbankChoiceYearAdapter
    private lateinit var yearSelectPop: PopupWindow
    private lateinit var yearLv: ListView
    private lateinit var qBankExamPointAdapter: QbankExamPointAdapter
    /**
     * Year filter sent in every list request and passed to the second-level screen; -1 stands for
     * the "all" entry.
     */
    private var year = -1
    //年份列表的第一位是全部，所以从1开始
    private var listYearPosition = 1
    /**
     * Set once the year probe ends, whether or not a year with data was found; until then onResume
     * does not reload.
     */
    private var hasCheckYear = false
    private val bar_title by lazy { findViewById<TextView>(QbankResource.Id.bar_title)!! }
    private val rc_examination_sit by lazy { findViewById<RecyclerView>(QbankResource.Id.rc_examination_sit)!! }
    private val rl_choic_year by lazy { findViewById<RelativeLayout>(QbankResource.Id.rl_choic_year)!! }
    private val action_bar_back by lazy { findViewById<LinearLayout>(QbankResource.Id.action_bar_back)!! }
    private val tv_choice_year by lazy { findViewById<TextView>(QbankResource.Id.tv_choice_year)!! }
    private val v_shade by lazy { findViewById<View>(QbankResource.Id.v_shade)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.activity_examination_site_practice)
        initView()
        initListener()
        initDate()
    }

    private fun initView() {
        initDefault()
        qbankChoiceYearAdapter = QbankChoiceYearAdapter(this)
        qbankChoiceYearAdapter.setYears(listYear)
        initPop()
        bar_title.text = "考点练习"


        qBankExamPointAdapter = QbankExamPointAdapter()
        rc_examination_sit.layoutManager = LinearLayoutManager(this)
        rc_examination_sit.adapter = qBankExamPointAdapter

        rl_choic_year.setOnClickListener(this)
    }

    private fun initListener() {

        qBankExamPointAdapter.setOnItemClickListener { adapter, _, position ->
            val vo = adapter.getItem(position) as ExamPointVo
            val intent = Intent(this@QbankExamPointActivity, QbankExamPontLev2Actvity::class.java)
            // The item id is sent as a Long under the key the second-level screen supplies.
            intent.putExtra(QbankExamPontLev2Actvity.getFatherIdKey(), vo.id.toLong())

            intent.putExtra(QbankExamPontLev2Actvity.getTitleKey(), vo.name)

            intent.putExtra(QbankExamPontLev2Actvity.getYearKey(), year)

            this@QbankExamPointActivity.startActivity(intent)
        }
        action_bar_back.setOnClickListener(this)
    }

    private fun initPop() {
        yearLv = ListView(this)
        yearLv.setBackgroundColor(resources.getColor(QbankResource.Color.qbank_daynight_group2))
        yearLv.adapter = qbankChoiceYearAdapter
        // A pick sets year (the -1 entry shows "全部" and keeps -1) and reloads with a plain
        // request, not a probe, so the probe state is left alone.
        yearLv.setOnItemClickListener { _, _, position, _ ->
            if (listYear[position].year==-1){
                tv_choice_year.text = "全部"
                this@QbankExamPointActivity.year = -1
            }else{
                tv_choice_year.text = listYear[position].year.toString()
                this@QbankExamPointActivity.year = listYear[position].year
            }
            getExamPointList()
            yearSelectPop.dismiss()
        }

        // Focusable and touchable outside, so the popup can close itself; the dismiss listener
        // hides the shade that showPop makes visible.
        yearSelectPop = PopupWindow(yearLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val dw = ContextCompat.getDrawable(this, QbankResource.Drawable2.qbank_bg_filter)
        yearSelectPop.setBackgroundDrawable(dw)
        yearSelectPop.isFocusable = true
        yearSelectPop.isOutsideTouchable = true
        yearSelectPop.setOnDismissListener {
            v_shade.visibility = View.GONE
        }

    }

    private fun initDate() {
        getListYear()
    }

    override fun onResume() {
        // Only after the probe has ended; a return to this screen then reloads the list for the
        // year currently chosen.
        if (hasCheckYear)
            getExamPointList()
        super.onResume()
    }


    /**
     * 获取年份列表
     */
    private fun getListYear() {
        val map = HashMap<String, Any>()
        map["a"] = QbankUserInfo.getVersion().skuCode
        map["b"] = QbankUserInfo.getVersion().subjectCode
        presenter.getListYear(this, map)

    }

    /**
     * With check true, the result goes to checkListSuccess and drives the year probe; otherwise it
     * goes to getExamPointListSuccess. Keys c, e and f always carry the same values.
     */
    private fun getExamPointList(check : Boolean = false) {
        val map = HashMap<String, Any>()
        map["a"] = QbankUserInfo.getVersion().skuCode
        map["b"] = QbankUserInfo.getVersion().subjectCode
        map["c"] = 0
        map["d"] = year
        map["e"] = 1
        map["f"] = 2
        if (check)
            presenter.checkList(this,map)
        else
            presenter.getExamPointList(this, map)

    }

    private fun initDefault() {
        // Seeds the list with the -1 "all" entry, so server years are appended from index 1, where
        // the probe starts.
        listYear = arrayListOf(ListYearVo.Year(-1))

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            QbankResource.Id.rl_choic_year -> {
                showPop()
            }
            QbankResource.Id.action_bar_back -> {
                finish()
            }
        }
    }

    private fun showPop() {
        v_shade.visibility = View.VISIBLE
        yearSelectPop.showAsDropDown(rl_choic_year)
    }

    override fun getExamPointListSuccess(list: List<ExamPointVo>?) {
        // The empty-view layout goes into the RecyclerView's parent, so an empty or null list
        // shows that view.
        qBankExamPointAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view,rc_examination_sit?.parent as ViewGroup)
        qBankExamPointAdapter.setNewData(list)
    }

    override fun getExamPointListFailure() {

    }

    /**
     * A null list does nothing, so no points load and hasCheckYear stays false. Otherwise server
     * years go after the seed. For example, years A and B give [-1, A, B], and the probe starts at
     * index 1 with A. An empty list leaves size 1, so the probe is skipped and the "all" list
     * loads.
     */
    override fun getListYearSuccess(list : List<ListYearVo.Year>?) {
        if (list!=null){
            listYear.addAll(list)
            qbankChoiceYearAdapter.setYears(listYear)
            if (listYearPosition < listYear.size) {
                year = listYear[listYearPosition].year
                getExamPointList(true)
            } else {
                hasCheckYear = true
                getExamPointList()
            }
        }
    }

    override fun getListYearFailure() {

    }

    /**
     * One probe step. A non-empty result fixes the year at the current position, shows it and
     * resets the position to 1. An empty or null result moves to the next year. For example, with
     * three entries, an empty result at position 1 probes position 2. An empty result there resets
     * to 1, sets hasCheckYear and shows the empty result.
     */
    override fun checkListSuccess(list: List<ExamPointVo>?) {
        if (list!=null&&list.size>0){
            year = listYear[listYearPosition].year
            tv_choice_year.text = year.toString()
            qBankExamPointAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view,rc_examination_sit?.parent as ViewGroup)
            qBankExamPointAdapter.setNewData(list)
            listYearPosition = 1
            hasCheckYear = true
        }else{
            listYearPosition++
            if (listYearPosition<listYear.size){
                year = listYear[listYearPosition].year
                getExamPointList(true)
            }else{
                listYearPosition = 1
                hasCheckYear = true
                qBankExamPointAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view,rc_examination_sit?.parent as ViewGroup)
                qBankExamPointAdapter.setNewData(list)
            }
        }
    }
}
