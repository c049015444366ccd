/*
 * Shows an explanation image in a borderless dialog that closes when the image or the area outside
 * it is tapped. onCreateView configures the dialog window and inflates the layout into mView.
 * onActivityCreated then runs initView, which looks the image up in mView, so mView must already
 * be set.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.evdanix.qbankbase.R

class QbankDataExplanDialog : DialogFragment() {
    lateinit var ivExplan : ImageView
    lateinit var mView : View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content view is set, which the
        // framework does only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setBackgroundDrawable( ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        mView=inflater?.inflate(R.layout.qbank_dialog_qbank_data_explan,container)!!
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
        ivExplan=mView.findViewById(R.id.iv_explan) as ImageView
        ivExplan.setOnClickListener{
            dismiss()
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
