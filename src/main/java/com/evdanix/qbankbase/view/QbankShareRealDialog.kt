package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.evdanix.library.utils.SharedPrefUtils
import com.evdanix.library.share.listener.ShareListener
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.manager.QbankDataManager
import com.evdanix.qbankbase.utils.ShareManager
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent

class QbankShareRealDialog : DialogFragment() {
    lateinit var ivClose : ImageView
    lateinit var tvShare : TextView
    lateinit var tvShareText: TextView
    lateinit var mView : View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setBackgroundDrawable( ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        mView=inflater?.inflate(R.layout.qbank_dialog_share_real,container)!!
        return mView
    }
    /**
     *所有 onActivityCreated()方法执行完之后，执行 onStart()方法
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
    private fun initView() {
        ivClose=mView.findViewById(R.id.qbank_iv_close) as ImageView
        tvShare=mView.findViewById(R.id.qbank_tv_share) as TextView
        tvShareText=mView.findViewById(R.id.qbank_tv_share_text) as TextView
        // The app name is inserted into the share text resource's format placeholder.
        tvShareText.text = String.format(resources.getString(R.string.qbank_share_real_text),resources.getString(R.string.app_name))
        ivClose.setOnClickListener{
            dismiss()
        }
        tvShare.setOnClickListener{
            dismiss()
            // The analytics event is recorded on every tap, whatever the share outcome.
            MobclickAgent.onEvent(activity, "qbank_force_share")
            // The host activity must implement LifecycleProvider, or this cast throws
            // ClassCastException.
            ShareManager.getInstance().share(activity as LifecycleProvider<Any>, "SHARE_SOURCE_QBANK_REAL_FORCE",activity, object : ShareListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                   // The flag key combines sku code and subject code, so each sku/subject pair is
                   // tracked separately in "qbank-setting".
                   SharedPrefUtils.putBoolean(activity,"qbank-setting","whether_share" + QbankDataManager.getSkuCode() + QbankDataManager.getSubjectCode(), true)
                }

                // A cancelled share leaves the flag unset, so it is recorded only after a
                // completed share.
                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        viewCache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
    private val viewCache: HashMap<Any, Any>? = null
}
