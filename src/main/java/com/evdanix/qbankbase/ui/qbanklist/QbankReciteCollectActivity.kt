/*
 * Shows either the collected list or the remembered list of recite items for the AI point ids
 * passed in the intent. The list type is chosen once in onCreate. onCreate reads the extras before
 * building views, because the title and later requests depend on pageType. The adapter is created
 * in initView before initListener attaches its click handler. Data is requested through the
 * presenter on every onResume, and results come back through the ReciteCollectView callbacks,
 * which fill the adapter or show an empty view.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.adpater.ReciteCollectAdapter
import com.evdanix.qbankbase.bean.AiCollectListVo
import com.evdanix.qbankbase.bean.ReciteCollectListItemVo
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.ReciteCollectPresenter
import com.evdanix.qbankbase.ui.qbanklist.view.ReciteCollectContract
import java.util.HashMap

class QbankReciteCollectActivity : QbankBaseActivity(), View.OnClickListener ,ReciteCollectContract.ReciteCollectView{
    // 收藏列表类型
    companion object {
        /**
         * Only COLLECT_TYPE is ever compared against, so any other value, REMBER_TYPE included,
         * selects the remembered list.
         */
        val COLLECT_TYPE = 1
        val REMBER_TYPE = 2
        // keys
        val KEY_RECITE_LIST_TYPE = "recite_list_type"
    }

    lateinit var bar_title:TextView
    lateinit var action_bar_back:LinearLayout
    lateinit var rc_recitec_collect_list:RecyclerView
    lateinit var reciteCollectAdapter: ReciteCollectAdapter
    /**
     * Built at field initialisation with this activity as the view, so presenter callbacks land on
     * getCollectSuccess and getCollectFail below.
     */
    private val presenter = ReciteCollectPresenter(this)
    // 列表类型
    var pageType:Int = COLLECT_TYPE
    /**
     * Set in onCreate from the intent and sent to the presenter as the aiPointIds parameter on
     * every load.
     */
    lateinit var aiPointIds:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.activity_qbank_recite_collect)
        // 获取参数
        pageType = intent.getIntExtra(KEY_RECITE_LIST_TYPE,COLLECT_TYPE)
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        initView()
        initListener()
    }

    override fun onResume() {
        // Reloading here rather than in onCreate refreshes the list each time the screen comes
        // back to the foreground, for example on returning from QbankRecitePageActivity.
        initData()
        super.onResume()
    }


    private fun initView() {
        action_bar_back = findViewById<View>(QbankResource.Id.action_bar_back) as LinearLayout
        bar_title = findViewById<View>(QbankResource.Id.bar_title) as TextView
        if (pageType == COLLECT_TYPE){
            bar_title.text = "收藏列表"
        }else{
            bar_title.text = "已牢记"
        }

        rc_recitec_collect_list = findViewById(QbankResource.Id.rc_recitec_collect_list)
        rc_recitec_collect_list.layoutManager = LinearLayoutManager(this)
        //设置adapter
        reciteCollectAdapter = ReciteCollectAdapter()

        rc_recitec_collect_list.adapter = reciteCollectAdapter
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        // 点击
        reciteCollectAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(this@QbankReciteCollectActivity,QbankRecitePageActivity::class.java)
                // Page type 1 is sent for the collected list and 2 otherwise, the same numbers as
                // COLLECT_TYPE and REMBER_TYPE.
                if (pageType == COLLECT_TYPE){
                    intent.putExtra("QBANK_RECITE_PAGE_TYPE",1)
                }else{
                    intent.putExtra("QBANK_RECITE_PAGE_TYPE",2)
                }
                // The position indexes the adapter's current data, whose items are cast to
                // ReciteCollectListItemVo; only the item's threePointId is forwarded.
                val dataList = adapter!!.data as List<Any>
                val data:ReciteCollectListItemVo = dataList[position] as ReciteCollectListItemVo
                intent.putExtra("QBANK_AI_POINT_ID",data.threePointId)
                startActivity(intent)
            }

        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            QbankResource.Id.action_bar_back -> {
                finish()
            }
        }
    }

    private fun initData() {
        val params: HashMap<String, Any> = HashMap()
        params["aiPointIds"] = aiPointIds
        // The same parameter map is sent to both requests; only the presenter method differs.
        if (pageType == COLLECT_TYPE){
            presenter.getCollectList(this,params)
        }else{
            presenter.getRememberList(this,params)
        }

    }

    override fun getCollectSuccess(t: AiCollectListVo?) {
        val resultList = t?.reciteCollectList
        // A null response, a null list or a list of size 0 all take the empty branch.
        if(resultList != null && resultList.size > 0){
            reciteCollectAdapter.setNewData(resultList)
        }else{
            // The empty layout is attached using the RecyclerView's parent as the view group, and
            // setNewData(null) then clears any rows from an earlier load.
            reciteCollectAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view,rc_recitec_collect_list.parent as ViewGroup)
            reciteCollectAdapter.setNewData(null)
        }
    }

    override fun getCollectFail() {
        // A failed request shows the same empty state as an empty result, so stale rows from a
        // previous load are cleared.
        reciteCollectAdapter.setEmptyView(QbankResource.Layout.qbank_list_empty_view,rc_recitec_collect_list.parent as ViewGroup)
        reciteCollectAdapter.setNewData(null)
    }

}
