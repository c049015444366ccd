/*
 * Hosts QbankCollectListFragment in the list frame and hands it the launching intent's extras as
 * arguments. The fragment is looked up by tag first. A copy the fragment manager already holds,
 * such as one restored after the activity is recreated, is reused instead of a second copy being
 * added.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v4.app.Fragment
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

class QbankCollectListActivity : QbankBaseActivity() {

    private var mCollectListFragment: Fragment? = null
    private val COLLECT_LIST_FRAGMENT_TAG = "COLLECT_LIST_FRAGMENT_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.activity_qbank_list_frame)
        mCollectListFragment = supportFragmentManager.findFragmentByTag(COLLECT_LIST_FRAGMENT_TAG)
        if (mCollectListFragment == null) {
            val arguments = Bundle()
            arguments.putString("QBANK_PRIMARY_KEY", intent.getStringExtra("QBANK_PRIMARY_KEY"))
            arguments.putBoolean("QBANK_IS_SHOW_LIST_TITLE", true)
            // A missing QBANK_PAPER_SOURCE extra becomes -1.
            arguments.putInt("QBANK_PAPER_SOURCE", intent.getIntExtra(
                    "QBANK_PAPER_SOURCE", -1))
            arguments.putSerializable("QBANK_CLASS_INFO", intent.getSerializableExtra("QBANK_CLASS_INFO"))
            mCollectListFragment = QbankCollectListFragment()
            mCollectListFragment!!.arguments = arguments
        }
        val tx = supportFragmentManager.beginTransaction()
        // The fragment is added only when none carries the tag yet. The show and commit steps run
        // in both cases.
        if (supportFragmentManager.findFragmentByTag(COLLECT_LIST_FRAGMENT_TAG) == null) {
            tx.add(QbankResource.Id.list_frame_content, mCollectListFragment!!, COLLECT_LIST_FRAGMENT_TAG)
        }
        tx.show(mCollectListFragment!!)
        tx.commit()
    }
}
