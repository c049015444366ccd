package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankChoiceCityAdapter
import com.evdanix.qbankbase.adpater.QbankChoiceYearAdapter
import com.evdanix.qbankbase.adpater.QbankRealQuestionsAdapter
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.manager.QbankUserInfo
import com.evdanix.qbankbase.manager.SubjectListRequest
import com.evdanix.qbankbase.net.ResponseObserver
import com.evdanix.qbankbase.util.FilterPopupHelper
import com.evdanix.qbankbase.util.QbankSwitches
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListCityPresenter
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListYearPresenter
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListCityView
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.view.PaperListYearView
import com.evdanix.qbankbase.view.QbankDataExplanDialog

class QbankRealQuestionsActivity : QbankBaseActivity(), View.OnClickListener, PaperListCityView.CityListView, PaperListContract.PaperListCallback, PaperListYearView.PaperListYearCallback {

    private val presenter = PaperListPresenter(this)
    private val paperListYearPresenter = PaperListYearPresenter(this)
    private val paperListCityPresenter = PaperListCityPresenter(this)

    private lateinit var ll_bottom: LinearLayout
    private lateinit var ll_error: LinearLayout
    private lateinit var ll_collect: LinearLayout

    private lateinit var yearSelectPop: PopupWindow
    private lateinit var yearLv: ListView
    private lateinit var citySelectPop: PopupWindow
    private lateinit var cityLv: ListView

    /**
     * Index 0 holds the year -1, which the picker shows as "全部" and sends as "no year". Loaded
     * years are appended after it, so it always stays first.
     */
    private var listYear = arrayListOf(ListYearVo.Year(-1))
    private lateinit var qbankChoiceYearAdapter: QbankChoiceYearAdapter
    private lateinit var qbankChoiceCityAdapter: QbankChoiceCityAdapter
    private lateinit var qbankRealQuestionsAdapter: QbankRealQuestionsAdapter
    /**
     * This placeholder is only shown until the city list loads; getPaperListCitySuccess clears the
     * list, so only server cities remain after that.
     */
    private var cityList = arrayListOf(CityList.City(-1, ""))

    /**
     * -1 is sent as "d" until a real year is picked, and again when "全部" is picked.
     */
    private var year = -1
    /**
     * -1 is sent as "e" until a city is picked from the popup.
     */
    private var cityCode = -1
    private var paperType = 3
    private var isCityEnable = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_real_qestions)
        // The extras must be read before initView, which uses paperType for the title and the
        // request type, and isCityEnable for the city filter.
        paperType = intent.getIntExtra("QBANK_PAPERTYPE", FilterPopupHelper.QbankPaperTypeUtil.getRealExamType())
        // Only the value 2 shows the city filter; the default 1 and any other value hide it.
        isCityEnable = intent.getIntExtra("QBANK_CITY_FILTER_ENABLE", 1)
        initView()
        initListener()
        initDate()
    }

    private fun initView() {
        qbank_real_line = findViewById(R.id.qbank_real_line)
        headView = layoutInflater.inflate(R.layout.qbank_item_real_head, null)
        tv_do_number = headView.findViewById(R.id.tv_do_number) as TextView
        tv_right_number = headView.findViewById(R.id.tv_right_number) as TextView
        iv_bar_right = findViewById(R.id.iv_bar_right) as ImageView
        // Any paperType other than the inner type is treated as a real-exam paper here and in
        // every request's "c" value.
        if (paperType == FilterPopupHelper.QbankPaperTypeUtil.getInnerType()) {
            findViewById<TextView>(R.id.bar_title).text = "内部押题卷"
        } else {
            findViewById<TextView>(R.id.bar_title).text = "历年真题卷"
        }
        ll_bottom = findViewById(R.id.ll_bottom) as LinearLayout
        ll_error = findViewById(R.id.ll_error) as LinearLayout
        ll_collect = findViewById(R.id.ll_collect) as LinearLayout

        if (QbankSwitches.SHOW_RALE_QUESTION_BOTTOM) {
            ll_bottom.visibility = View.VISIBLE
        } else {
            ll_bottom.visibility = View.GONE
        }
        //没有城市筛选时 年份选择需要居中
        if (isCityEnable == 2) {
            findViewById<RelativeLayout>(R.id.rl_choic_city).visibility = View.VISIBLE
            findViewById<View>(R.id.qbank_real_vv_line).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_choic_city).visibility = View.GONE
            findViewById<View>(R.id.qbank_real_vv_line).visibility = View.GONE
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<TextView>(R.id.tv_choice_year).layoutParams = layoutParams
        }

        val rcView = findViewById<RecyclerView>(R.id.qbank_rc_real_question)
        rcView.layoutManager = GridLayoutManager(this, 2)
        qbankRealQuestionsAdapter = QbankRealQuestionsAdapter(this, paperType, fragmentManager)
        findViewById<RecyclerView>(R.id.qbank_rc_real_question).adapter = qbankRealQuestionsAdapter
        // The header must be inflated before it is added here; its counters are filled in
        // onResume.
        if (QbankSwitches.SHOW_RALE_QUESTION_HEAD) {
            qbankRealQuestionsAdapter.addHeaderView(headView)
            iv_bar_right.setImageResource(R.drawable.qbank_tk_gd)
            iv_bar_right.visibility = View.VISIBLE
        } else {
            iv_bar_right.visibility = View.GONE
        }
        // The year adapter must exist before initPop assigns it to the year ListView.
        qbankChoiceYearAdapter = QbankChoiceYearAdapter(this)
        qbankChoiceYearAdapter.setData(listYear)
        initPop()
        initCityPop()
    }

    fun getTestNumAndRightPart() {
        SubjectListRequest().requestStatistics(this, QbankUserInfo.getVersion().skuCode, QbankUserInfo.getVersion().subjectCode, object : ResponseObserver<UserSubjectStatistics>() {
            override fun onSuccess(statistics: UserSubjectStatistics?) {
                if (statistics != null) {
                    //做题数
                    val userTotalNum = statistics.userTotalNum
                    // The count is clamped for display: 123456 shows as "99999", and 0 or a
                    // negative count shows as "0".
                    var strNumber = "0"
                    if (userTotalNum > 99999) {
                        strNumber = "99999"
                    } else if (userTotalNum > 0) {
                        strNumber = userTotalNum.toString()
                    }
                    tv_do_number.text = strNumber
                    //正确率
                    tv_right_number.text = statistics.userCorrectRate.toString()
                } else {
                    tv_do_number.text = "0"
                    tv_right_number.text = "0"
                }
            }

            override fun onError(code: Int, message: String, ssoUrl: String) {
                super.onError(code, message, ssoUrl)
                tv_do_number.text = "0"
                tv_right_number.text = "0"
            }
        })
    }

    private fun initCityPop() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("a", QbankUserInfo.getVersion().skuCode)
        hashMap.put("b", QbankUserInfo.getVersion().subjectCode)
        if (paperType == FilterPopupHelper.QbankPaperTypeUtil.getInnerType()) {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getInnerType())
        } else {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getRealExamType())
        }
        // The city list is requested even when the city filter is hidden.
        paperListCityPresenter.loadCityList(this, hashMap)
        qbankChoiceCityAdapter = QbankChoiceCityAdapter(this)
        qbankChoiceCityAdapter.setData(cityList)
        cityLv = ListView(this)
        cityLv.setBackgroundColor(resources.getColor(R.color.qbank_daynight_group2))
        cityLv.adapter = qbankChoiceCityAdapter
        cityLv.setOnItemClickListener { parent, view, position, id ->
            findViewById<TextView>(R.id.tv_choice_city).text = cityList.get(position).name.toString()
            cityCode = cityList.get(position).id
            getList()
            citySelectPop.dismiss()
        }
        citySelectPop = PopupWindow(cityLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        citySelectPop.setBackgroundDrawable(drawable)
        citySelectPop.isFocusable = true
        // With a background drawable set, a touch outside closes the popup; the dismiss listener
        // then hides the shade.
        citySelectPop.isOutsideTouchable = true
        citySelectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<View>(R.id.qbank_vv_shade).visibility = View.GONE
            }
        })
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choic_year).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choic_city).setOnClickListener(this)
        ll_error.setOnClickListener(this)
        ll_collect.setOnClickListener(this)
        iv_bar_right.setOnClickListener(this)
    }

    private fun initDate() {
        getListYear()
    }

    override fun onResume() {
        // The list and the stats are fetched here rather than in onCreate, so they load on first
        // show and reload whenever the screen comes back into view.
        getList()
        if (QbankSwitches.SHOW_RALE_QUESTION_HEAD) {
            getTestNumAndRightPart()
        }
        super.onResume()
    }

    private fun getList() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("a", QbankUserInfo.getVersion().skuCode)
        hashMap.put("b", QbankUserInfo.getVersion().subjectCode)
        if (paperType == FilterPopupHelper.QbankPaperTypeUtil.getInnerType()) {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getInnerType())
        } else {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getRealExamType())
        }
        hashMap.put("d", year)
        hashMap.put("e", cityCode)
        presenter.loadPaperList(this, hashMap)
    }

    override fun pagerListSuccess(paperList: PaperList?) {
        // The empty view is set before the data, so a null or empty paper list shows the empty
        // layout. It is attached to the RecyclerView's parent.
        qbankRealQuestionsAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.qbank_rc_real_question).parent as ViewGroup)
        qbankRealQuestionsAdapter.setNewData(paperList?.paperList)
    }

    private fun getListYear() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("a", QbankUserInfo.getVersion().skuCode)
        hashMap.put("b", QbankUserInfo.getVersion().subjectCode)
        if (paperType == FilterPopupHelper.QbankPaperTypeUtil.getInnerType()) {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getInnerType())
        } else {
            hashMap.put("c", FilterPopupHelper.QbankPaperTypeUtil.getRealExamType())
        }
        paperListYearPresenter.loadYearList(this, hashMap)
    }

    override fun getPaperListYearSuccess(list: List<ListYearVo.Year>?) {
        if (list != null) {
            // The list is appended to, so the -1 "全部" entry stays at index 0.
            listYear.addAll(list)
            qbankChoiceYearAdapter.setData(listYear)
        }
    }

    override fun getPaperListYearFailure() {
    }

    override fun getPaperListCitySuccess(list: List<CityList.City>?) {
        if (list != null) {
            // The list is cleared and refilled in place because the click listener reads cityList
            // by position, so it must match the adapter's rows.
            cityList.clear()
            cityList.addAll(list)
            qbankChoiceCityAdapter.setData(cityList)
        }
    }

    private fun initPop() {
        yearLv = ListView(this)
        yearLv.setBackgroundColor(resources.getColor(R.color.qbank_daynight_group2))
        yearLv.adapter = qbankChoiceYearAdapter
        yearLv.setOnItemClickListener { parent, view, position, id ->
            if (listYear.get(position).a == -1) {
                findViewById<TextView>(R.id.tv_choice_year).text = "全部"
                year = -1
            } else {
                findViewById<TextView>(R.id.tv_choice_year).text = listYear.get(position).a.toString()
                year = listYear.get(position).a
            }
            // The list is reloaded with the current year and city, then the popup is closed.
            getList()
            yearSelectPop.dismiss()
        }
        yearSelectPop = PopupWindow(yearLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        yearSelectPop.setBackgroundDrawable(drawable)
        yearSelectPop.isFocusable = true
        yearSelectPop.isOutsideTouchable = true
        yearSelectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<View>(R.id.qbank_vv_shade).visibility = View.GONE
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
            R.id.rl_choic_year -> showPop()
            R.id.rl_choic_city -> showChoiceCityPop()
            R.id.ll_error -> startActivity(Intent(this, QbankErrorListActivity::class.java))
            R.id.ll_collect -> startActivity(Intent(this, QbankCollectListActivity::class.java))
            R.id.iv_bar_right -> showDialogFragment()
        }
    }

    fun showDialogFragment() {
        val ft = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag("data_explan_dialog")
        // Any dialog still shown under the same tag is removed in the same transaction, so only
        // one copy is ever shown.
        if (fragment != null) {
            ft.remove(fragment)
        }
        QbankDataExplanDialog().show(ft, "data_explan_dialog")
    }

    private fun showChoiceCityPop() {
        // Below API N the popup drops down from the line. From N on it is placed by screen
        // position at the line's top plus its height, which is just under the line.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            citySelectPop.showAsDropDown(qbank_real_line)
        } else {
            val location = IntArray(2)
            qbank_real_line.getLocationOnScreen(location)
            citySelectPop.showAtLocation(qbank_real_line, Gravity.NO_GRAVITY, 0, location[1] + qbank_real_line.height)
        }
        findViewById<View>(R.id.qbank_vv_shade).visibility = View.VISIBLE
    }

    private fun showPop() {
        // The year popup always uses showAsDropDown, whatever the API level.
        yearSelectPop.showAsDropDown(qbank_real_line)
        // The shade stays visible until the popup's dismiss listener hides it.
        findViewById<View>(R.id.qbank_vv_shade).visibility = View.VISIBLE
    }

    lateinit var qbank_real_line: View
    lateinit var headView: View
    lateinit var tv_do_number: TextView
    lateinit var tv_right_number: TextView
    lateinit var iv_bar_right: ImageView
}
