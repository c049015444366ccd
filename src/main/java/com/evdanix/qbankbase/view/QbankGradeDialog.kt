/*
 * Collects a grade capped at maxNum and passes it back as text. The cap comes from the "max_num"
 * argument or from setMaxNumber. onCreateView reads it and inflates the layout, then
 * onActivityCreated runs initView to bind views, show the cap and attach listeners. Finish checks
 * the text against the cap, reports it through OnGradeBackListener and dismisses, while a
 * TextWatcher keeps the input to at most one decimal digit.
 */
package com.evdanix.qbankbase.view

import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.evdanix.qbankbase.R

class QbankGradeDialog : DialogFragment() {

    lateinit var tv_cancel:TextView
    lateinit var tv_finish:TextView
    lateinit var et_grade:EditText
    lateinit var tv_max_num: TextView
    lateinit var mView:View
    var maxNum = 0.0

    var onGradeBackLis:OnGradeBackListener? = null

    interface OnGradeBackListener{
        fun onGradeBack(grade:String)
    }


    fun setMaxNumber(num:Double){
        this.maxNum = num
        // tv_max_num is only assigned in initView, which shows maxNum once the view is built.
        if(::tv_max_num.isInitialized){
            tv_max_num.text = "(最大分为"+maxNum+"分)"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments override any value from setMaxNumber. A Bundle without "max_num" yields 0.0,
        // so every grade above zero is then rejected.
        if(arguments!=null){
            maxNum = arguments!!.getDouble("max_num")
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable( ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.qbank_dialog_grade,container)!!
        return mView
    }
    /**
     *所有 onActivityCreated()方法执行完之后，执行 onStart()方法
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView(){
        tv_finish = mView.findViewById<TextView>(R.id.tv_finish)!!
        tv_cancel = mView.findViewById<TextView>(R.id.tv_cancel)!!
        et_grade = mView.findViewById<EditText>(R.id.et_grade)!!
        tv_max_num = mView.findViewById<TextView>(R.id.tv_max_num)!!
        tv_max_num.text = "(最大分为"+maxNum+"分)"

        tv_finish.setOnClickListener{
            var s = et_grade.text.toString()
            // An empty field counts as a grade of 0.
            if(s.isEmpty()){
                s = "0"
            }
            // Example: with maxNum 10.0, "10.5" shows the toast and the dialog stays open, while
            // "10" passes.
            if(s.toDouble()>maxNum){
                Toast.makeText(activity,"超过最大分值",Toast.LENGTH_LONG).show()
            }else{
                if(onGradeBackLis!=null){
                    // "0." parses to 0.0 and passes the check, but is handed back as "0".
                    if(s=="0."){
                        s = "0"
                    }
                    onGradeBackLis?.onGradeBack(s)
                }
                dismiss()
            }
        }

        tv_cancel.setOnClickListener {
            dismiss()
        }

        et_grade.addTextChangedListener(object:TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(edt: Editable?) {
                if(edt.toString().equals(".")){
                    et_grade.setText("0.")
                    et_grade.setSelection("0.".length)
                }
                var s = edt.toString()
                var a1 = s.indexOf(".")
                // An index of -1 means there is no point and 0 means the point is first; in both
                // cases nothing is trimmed.
                if(a1<=0) return
                // keep at most one digit after the decimal point
                if(s.length-a1-1>1){
                    // Example: "3.45" has a1 = 1 and two digits after it, so index 3 is deleted,
                    // leaving "3.4". That edit fires this watcher again, so a longer tail is cut
                    // one character per pass.
                    edt!!.delete(a1+ 2, a1+3)
                }
            }

        })
    }


    fun setOnGradeBackListener(lis:OnGradeBackListener){
        this.onGradeBackLis = lis
    }


}
