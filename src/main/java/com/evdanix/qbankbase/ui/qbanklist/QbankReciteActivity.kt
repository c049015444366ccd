/*
 * Shows a knowledge-recitation list for a comma-separated set of point ids, topped by a header
 * with collected and remembered counts. onCreate reads the ids, falling back to a fixed list when
 * they are missing, then builds the header and list and wires up the clicks. Each onResume asks
 * the presenter to load the list for those ids. getAiExampointListSuceess then fills the counts
 * and the entries. Tapping an entry passes its detail list through the ReciteDataManager singleton
 * and opens QbankRecitePageActivity with page type 3. The two header rows open
 * QbankReciteCollectActivity in collect or remember mode with the same ids.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.ReciteAdapter
import com.evdanix.qbankbase.bean.AiExampointListVo
import com.evdanix.qbankbase.bean.ReciteEntryListVo
import com.evdanix.qbankbase.manager.ReciteDataManager
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.ReciteListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.ReciteListPresenter

class QbankReciteActivity : QbankBaseActivity(), View.OnClickListener, ReciteListContract.ReciteView {
    /**
     * With a null vo, the safe calls give null, and Kotlin's toString on null makes both counts
     * display the text "null".
     */
    override fun getAiExampointListSuceess(vo: AiExampointListVo?) {
        tv_collect_num.text = vo?.reciteCollectNum.toString()
        tv_remember_num.text = vo?.reciteRemberNum.toString()
        reciteAdapter.setNewData(vo?.reciteEntryList)
    }

    /**
     * The count views and clickable rows live inside this header, not in the activity layout, so
     * they are found through headView.
     */
    lateinit var headView : View
    lateinit var tv_collect_num : TextView
    lateinit var tv_remember_num : TextView
    lateinit var rl_recite_collect : RelativeLayout
    lateinit var rl_recite_rember : RelativeLayout
    lateinit var action_bar_back : LinearLayout
    lateinit var bar_title :TextView
    lateinit var rc_recite_list : RecyclerView
    lateinit var reciteAdapter: ReciteAdapter
    val presenter = ReciteListPresenter(this)
    var aiPointIds: String? = ""      // 知识点ids用逗号隔开

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_recite)
        // TextUtils.isEmpty treats null as empty, so a missing or blank extra is replaced by the
        // fixed list. After this, aiPointIds is never null or empty.
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        if (TextUtils.isEmpty(aiPointIds)){
            aiPointIds = "414,415,418,421,424,425,426"
        }
        initView()
        initListener()
    }

    private fun initView() {
        // Inflated with no parent; addHeaderView later places it at the top of the list, so it
        // scrolls with the entries.
        headView = layoutInflater.inflate(R.layout.qbank_item_recite_head, null)
        tv_collect_num = headView.findViewById(R.id.tv_collect_num)
        tv_remember_num = headView.findViewById(R.id.tv_remember_num)
        rl_recite_collect = headView.findViewById(R.id.rl_recite_collect)
        rl_recite_rember = headView.findViewById(R.id.rl_recite_rember)
        action_bar_back = findViewById<View>(R.id.action_bar_back) as LinearLayout
        bar_title = findViewById<View>(R.id.bar_title) as TextView
        // The screen title is fixed here and is not taken from the Intent.
        bar_title.text = "知识背诵"
        rc_recite_list = findViewById(R.id.rc_recite_list)
        reciteAdapter = ReciteAdapter()
        rc_recite_list.layoutManager = LinearLayoutManager(this)
        rc_recite_list.adapter = reciteAdapter
        reciteAdapter.addHeaderView(headView)
    }

    /**
     * Reloading on each resume brings the counts and entries up to date after returning from the
     * pages opened below.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }
    private fun initData() {
        val data = HashMap<String,Any>().apply {
            // The !! cannot fail once onCreate has run, because the fallback there guarantees a
            // value.
            put("aiPointIds",aiPointIds!!)
        }
        presenter.loadReciteList(this, data)
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        rl_recite_collect.setOnClickListener(this)
        rl_recite_rember.setOnClickListener(this)
        reciteAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The adapter's data list is indexed by position, and every item is cast to
                // ReciteEntryListVo. The detail list is set on the singleton before startActivity,
                // and only the page type travels in the Intent.
                ReciteDataManager.getInstance().setReciteList(
                        (adapter!!.data[position] as ReciteEntryListVo).reciteDetailList)
                val intent = Intent(this@QbankReciteActivity,QbankRecitePageActivity :: class.java)
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", 3)
                startActivity(intent)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.action_bar_back -> finish()
            // Both rows open the same activity and differ only in the list-type constant. Each
            // passes on aiPointIds so the next screen works with the same point ids.
            R.id.rl_recite_collect -> {
                val intent = Intent(this,QbankReciteCollectActivity::class.java)
                intent.putExtra(QbankReciteCollectActivity.KEY_RECITE_LIST_TYPE, QbankReciteCollectActivity.COLLECT_TYPE)
                intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
                startActivity(intent)
            }
            R.id.rl_recite_rember -> {
                val intent = Intent(this,QbankReciteCollectActivity::class.java)
                intent.putExtra(QbankReciteCollectActivity.KEY_RECITE_LIST_TYPE, QbankReciteCollectActivity.REMBER_TYPE)
                intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
                startActivity(intent)
            }
        }
    }
}
