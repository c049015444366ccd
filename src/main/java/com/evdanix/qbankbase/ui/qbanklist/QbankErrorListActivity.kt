/*
 * Hosts QbankErrorListFragment in the list frame, built from the launching intent's extras,
 * including the current error list type under QBANK_ERROR_LIST_CURRENT_TYPE. A fragment the
 * fragment manager already holds under the tag is reused, so recreating the activity does not
 * stack a second copy.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v4.app.Fragment
import com.evdanix.qbankbase.QbankResource
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

class QbankErrorListActivity : QbankBaseActivity() {

    private var mErrorListFragment: Fragment? = null
    private val ERROR_LIST_FRAGMENT_TAG = "ERROR_LIST_FRAGMENT_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(QbankResource.Layout.activity_qbank_list_frame)
        mErrorListFragment = supportFragmentManager.findFragmentByTag(ERROR_LIST_FRAGMENT_TAG)
        // Arguments are built only for a new fragment. A reused one keeps the arguments it was
        // created with, even if this intent carries different extras.
        if (mErrorListFragment == null) {
            val arguments = Bundle()
            arguments.putString("QBANK_PRIMARY_KEY", intent.getStringExtra("QBANK_PRIMARY_KEY"))
            arguments.putString("QBANK_ERROR_LIST_CURRENT_TYPE", intent.getStringExtra("QBANK_ERROR_LIST_CURRENT_TYPE"))
            arguments.putBoolean("QBANK_IS_SHOW_LIST_TITLE", true)
            // Defaults to -1 when the launching intent has no QBANK_PAPER_SOURCE extra.
            arguments.putInt("QBANK_PAPER_SOURCE", intent.getIntExtra("QBANK_PAPER_SOURCE", -1))
            arguments.putSerializable("QBANK_CLASS_INFO", intent.getSerializableExtra("QBANK_CLASS_INFO"))
            mErrorListFragment = QbankErrorListFragment()
            mErrorListFragment!!.arguments = arguments
        }
        val tx = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(ERROR_LIST_FRAGMENT_TAG) == null) {
            tx.add(QbankResource.Id.list_frame_content, mErrorListFragment!!, ERROR_LIST_FRAGMENT_TAG)
        }
        tx.show(mErrorListFragment!!)
        tx.commit()
    }
}
