/*
 * Presents a list of ExamPointVo items as swipeable pages through a PagerAdapter. setDateList
 * swaps in the list and notifies the pager. instantiateItem inflates one page per item and fills
 * it from that item, including a nested list of its first sub-items. It also wires a button that
 * opens either a report or an answering screen through QbankPaperLauncher. getItemPosition asks
 * the hosting activity for its current index, so a refresh rebuilds only that page.
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.utils.AnswerReportUtils
import com.evdanix.qbankbase.launcher.QbankPaperLauncher
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPontLev2Actvity

class QbankExamPonitLev2Adapter(context: Context) : PagerAdapter() {


    /**
     * These view fields are overwritten by every instantiateItem call, so they point at the most
     * recently built page, not necessarily the visible one.
     */
    lateinit var qbank_tv_importent: TextView

    lateinit var qbank_tv_test: TextView

    lateinit var qbank_rc_lev3: RecyclerView

    lateinit var tv_lv2_name: TextView

    lateinit var qbank_tv_right_part: TextView

    var examPointLev2List: List<ExamPointVo> = emptyList()

    var mContext = context

    fun setDateList(list: List<ExamPointVo>) {
        examPointLev2List = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return examPointLev2List.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mExamPointVo = examPointLev2List[position]
        val view = LayoutInflater.from(mContext).inflate(R.layout.qbank_item_lev2_exam_point, container, false)
        // The position stored as the tag is what getItemPosition compares with the activity's
        // current index.
        view.tag = position
        tv_lv2_name = view.findViewById<View>(R.id.tv_lv2_name) as TextView
        qbank_tv_importent = view.findViewById<View>(R.id.qbank_tv_importent) as TextView
        qbank_tv_test = view.findViewById<View>(R.id.qbank_tv_test) as TextView
        qbank_rc_lev3 = view.findViewById<View>(R.id.qbank_rc_lev3) as RecyclerView
        qbank_tv_right_part = view.findViewById<View>(R.id.qbank_tv_right_part) as TextView
        qbank_rc_lev3.layoutManager = LinearLayoutManager(mContext)
        val lv3Adapter = ExamPointLev3Adapter()
        // A size above 3 means at least four entries, so subList(0, 4) keeps indices 0 to 3; for
        // example, seven items show four. A null list or one of up to three items is passed
        // unchanged.
        if (mExamPointVo.`as` != null && mExamPointVo.`as`!!.size > 3) {
            lv3Adapter.setNewData(mExamPointVo.`as`!!.subList(0, 4))
        } else {
            lv3Adapter.setNewData(mExamPointVo.`as`)
        }
        qbank_rc_lev3.adapter = lv3Adapter

        tv_lv2_name.text = mExamPointVo.name
        qbank_tv_importent.text = AnswerReportUtils.formatImportance(mExamPointVo.e)
        qbank_tv_right_part.text = mExamPointVo.h.toString() + "%"

        // Any k other than 100, 2 or 0 gets the same label as 2.
        when {
            mExamPointVo.k == 100 -> qbank_tv_test.text = "查看报告"
            mExamPointVo.k == 2 -> qbank_tv_test.text = "继续练习"
            mExamPointVo.k == 0 -> qbank_tv_test.text = "开始练习"
            else -> qbank_tv_test.text = "继续练习"
        }

        // The listener captures this page's mExamPointVo, not the shared view fields, so each page
        // launches with its own data.
        qbank_tv_test.setOnClickListener {
            if (mExamPointVo.k == 100) {
                QbankPaperLauncher(mContext, 2).setUserPaperId(mExamPointVo.i.toString()).setPaperState(100).launch()//入口
            } else {
                goAnswer(mExamPointVo)
            }
        }
        // Every page is drawn at 80% of its size.
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        val view = `object` as View
        // If the context is not that activity, the index is -1. No tag then matches, so every page
        // reports POSITION_UNCHANGED.
        val currentPosition: Int = (mContext as? QbankExamPontLev2Actvity)?.getCurrentPagerIdx()
                ?: -1
        val tag = view.tag
        // Only the page at the current index returns POSITION_NONE, so notifyDataSetChanged
        // destroys and re-creates just that page with the new list data.
        return if (tag is Int && currentPosition == tag) {
            PagerAdapter.POSITION_NONE
        } else {
            PagerAdapter.POSITION_UNCHANGED
        }
    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return view === `object`
    }

    /**
     * 跳转答题页
     */
    private fun goAnswer(examPointVo: ExamPointVo) {
        // Every path through goAnswer uses launcher type 2 with mode 2, and only the paper number
        // differs.
        val launcher = QbankPaperLauncher(mContext, 2).setMode(2)
        // Only k == 0 sends the point id as the primary key. Every other value, including 2, sends i.
        if (examPointVo.k == 2) {
            launcher.setPaperNumber(examPointVo.i.toString())
        } else if (examPointVo.k == 0) {
            launcher.setPaperNumber(examPointVo.id.toString() + "")
        } else {
            launcher.setPaperNumber(examPointVo.i.toString())
        }
        launcher.launch()
    }
}
