/*
 * Shows a question's answer options in a QbankSelectLayout, using a fixed set of five options and
 * receiving the layout's final-answer callback. onCreate inflates the layout and calls initview().
 * initview() finds the select layout, registers this activity as its listener and then runs
 * initdata(), which builds the option and answer lists and passes only the options to the layout.
 */
package com.evdanix.qbankbase.ui;

import android.os.Bundle;
import android.util.Log;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.view.QbankSelectLayout;

import java.util.ArrayList;

public class QbankSelectsActivity extends QbankBaseActivity implements QbankSelectLayout.AnswerFinalListener{
    private ArrayList<Title.Option> mselectLists = new ArrayList<>();
    private ArrayList<Title.Answer> mselectedAnswers = new ArrayList<>();
    private QbankSelectLayout mselectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_select);
        initview();
    }

    private void initview() {
        mselectLayout= (QbankSelectLayout) findViewById(R.id.qbank_selectlayout);
        // Registered before initdata() calls setOptions, so the layout already has its listener
        // when the options arrive.
        mselectLayout.setAnswerFinalLister(this );
        initdata();
    }

    private void initdata() {
        Title.Option option = new Title.Option();
        option.setOptionDes("正确");
        Title.Option option1 = new Title.Option();
        option1.setOptionDes("错误");
        Title.Option option2 = new Title.Option();
        option2.setOptionDes("成吉思汗");
        Title.Option option3 = new Title.Option();
        option3.setOptionDes("元太祖");
        Title.Option option4 = new Title.Option();
        option4.setOptionDes("清太祖");
        mselectLists.add(option);
        mselectLists.add(option1);
        mselectLists.add(option2);
        mselectLists.add(option3);
        mselectLists.add(option4);
        Title.Answer answer = new Title.Answer();
        answer.setAnswer("正确");
        mselectedAnswers.add(answer);
        Title.Answer answer1 = new Title.Answer();
        answer1.setAnswer("就要这么选择");
        mselectedAnswers.add(answer1);
        // The 2 and true fill the titleAnswerCount and issigle arguments, the same ones
        // QbankAnswerFragment.setSelectOptions forwards; mselectedAnswers is not passed here.
        mselectLayout.setOptions(mselectLists,2,true);

    }

    @Override
    public void getAnsersFinal(ArrayList<Title.Answer> answers) {
        Log.e("","");

    }

}
