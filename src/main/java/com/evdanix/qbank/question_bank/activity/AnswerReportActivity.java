/*
 * Shows the answer report for one paper. onCreate reads the paper id and all-right flag that start
 * put in the intent, loads the paper and the user's answer record from the local DAOs, starts
 * PaperHttpClient fetches that report to handler, and then binds the views. showReport fills the
 * list, score, colours and tip from paper, userPaper and titleDataList, and needs initViews to
 * have run first. An all-right result disables the wrong-answer analysis button, and a 100 percent
 * result leaves it without a click listener.
 */
package com.evdanix.qbank.question_bank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.QbankColorRes;
import com.evdanix.qbank.question_bank.ReportIdRes;
import com.evdanix.qbank.question_bank.ReportLayoutRes;
import com.evdanix.qbank.question_bank.adapter.AnswerReportAdapter;
import com.evdanix.qbank.question_bank.common.PaperHttpClient;
import com.evdanix.qbank.question_bank.common.QbankConfig;
import com.evdanix.qbank.question_bank.bean.Paper;
import com.evdanix.qbank.question_bank.bean.Titles;
import com.evdanix.qbank.question_bank.bean.UserPaper;
import com.evdanix.qbank.question_bank.db.PaperDao;
import com.evdanix.qbank.question_bank.db.TitlesDao;
import com.evdanix.qbank.question_bank.db.UserPaperDao;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答题报告
 */
public class AnswerReportActivity extends Activity {
    private Paper paper;
    int paperId;
    /**
     * The extra keys here must match the ones onCreate reads; a missing paper_id reads back as 0.
     */
    public static void start(Context context, int paperId, boolean isAllRight) {
        Intent intent = new Intent(context, AnswerReportActivity.class);
        intent.putExtra("paper_id", paperId);
        intent.putExtra("IS_ALL_RIGHT", isAllRight);
        context.startActivity(intent);
    }
    private TextView scoreText;
    private TextView allAnalysisText;
    private ImageView finishImage;
    int subjectId;
    private RelativeLayout progressLayout;
    private TextView wrongAnalysisText;
    private LinearLayout percentageLayout;
    private ListView titlesList;
    private GridView[] gridViews = new GridView[10];
    private TextView tipText;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AnswerReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AnswerReportActivity");
        MobclickAgent.onPause(this);
    }
    UserPaper userPaper;
    private Context context;
    ArrayList<Map> titleDataList;
    /**
     * Made at construction, so it exists before onCreate hands it to the fetches.
     */
    Handler handler = new AnswerReportHandler(this);
    private boolean isAllRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReportLayoutRes.qbank_answer_report_activity);
        Intent intent = getIntent();
        paperId = intent.getIntExtra("paper_id", 0);
        isAllRight = intent.getBooleanExtra("IS_ALL_RIGHT", false);
        subjectId = QbankConfig.getSubjectId();
        context = this;
        loadData();
        List<Titles> titlesList = new TitlesDao()
                .getTitlesAll(paperId);

        // With local titles for the paper, both the paper data and the user paper are fetched;
        // with none, only the user paper is fetched.
        if (titlesList != null && titlesList.size() > 0) {


            new PaperHttpClient().fetchPaperData(subjectId, paperId, handler);
            new PaperHttpClient().fetchUserPaper(paperId, QbankConfig.getSubjectId(), handler);
        } else {
            new PaperHttpClient().fetchUserPaper(paperId, QbankConfig.getSubjectId(), handler);

        }
        // Views are looked up only here, after the fetches start; showReport uses them and must
        // not run before this.
        initViews();
    }
    private View.OnClickListener clickListener = new AnswerReportClickListener(this);
    private void initViews() {
        progressLayout = (RelativeLayout) findViewById(ReportIdRes.progressBarRef);
        titlesList = (ListView) findViewById(ReportIdRes.titles);
        scoreText = (TextView) findViewById(ReportIdRes.banfenbi);
        finishImage = (ImageView) findViewById(ReportIdRes.finish);
        percentageLayout = (LinearLayout) findViewById(ReportIdRes.percentage);
        tipText = (TextView) findViewById(ReportIdRes.tishiyu);
        wrongAnalysisText = (TextView) findViewById(ReportIdRes.wrong_jx);
        if(isAllRight){
            // Disabled and grey when every answer was right.
            wrongAnalysisText.setEnabled(false);
            wrongAnalysisText.setBackgroundColor(Color.GRAY);
        }
        allAnalysisText = (TextView) findViewById(ReportIdRes.all_jx);
        finishImage.setOnClickListener(clickListener);
        allAnalysisText.setOnClickListener(clickListener);
    }
    void loadData() {
        userPaper = new UserPaperDao().getFristUserPaper2(paperId);
        paper = new PaperDao().getPaper(paperId);
    }
    /**
     * Kept between showReport calls. For type 3 with a null total or obtained score, it keeps its
     * earlier value, which is 0 at first.
     */
    int percent=0;
    final void showReport() {
        progressLayout.setVisibility(View.GONE);
        wrongAnalysisText.setBackgroundColor(getResources().getColor(QbankColorRes.Lightblue));
        // paper and userPaper must be non-null here; userPaper.getId() and paper.getPaperType()
        // are read without checks.
        final AnswerReportAdapter adapter=   new AnswerReportAdapter(context,titleDataList,userPaper.getId(),paperId);
        titlesList.setAdapter(adapter);
        // Type 3 is scored from obtained over total points; every other type uses the stored
        // getGetPreScore value as a percentage.
        if(paper.getPaperType()==3){
            if(userPaper.getAllScore()!=null && userPaper.getGetScore() != null){
                double robPercent = userPaper.getGetScore()*100.0/userPaper.getAllScore();
                // The cast truncates: 119 of 150 is 79.33, so percent is 79; 120 of 150 gives 80.
                percent = (int)(robPercent);
            }
            // A null obtained score is shown as 0. DecimalFormat("0")
            // rounds half-even, so 79.5 shows "80".
            if(userPaper.getGetScore() == null){
                userPaper.setGetScore(0D);
            }
            // The rounded score is shown without a percent sign, unlike the other types.
            scoreText.setText(""+Integer.parseInt(new DecimalFormat("0").format(userPaper.getGetScore())));
            // The wrong-analysis click listener is attached only below 100 percent.
            if(percent!=100){
                wrongAnalysisText.setOnClickListener(clickListener);
            }

            // The colour follows the percentage, as for the other types: 80 of 150 is 53% and red.
            if(percent>=80){
                percentageLayout.setBackgroundColor(getResources().getColor(QbankColorRes.beijing_green));
                tipText.setText("你嘴角三十度的微笑，百度搜索不到");
                scoreText.setTextColor(getResources().getColor(QbankColorRes.text_green));
                if(percent==100){
                    // At 100, the wrong-analysis button has no listener and takes the
                    // blood_oxygen_bg_color background.
                    wrongAnalysisText.setBackgroundColor(getResources().getColor(QbankColorRes.blood_oxygen_bg_color));
                }
            }else{
                percentageLayout.setBackgroundColor(getResources().getColor(QbankColorRes.beijing_red));
                tipText.setText("这么任性，你家里人知道吗");
                scoreText.setTextColor(getResources().getColor(QbankColorRes.text_red2));
            }
        }else{
            // getGetPreScore is formatted to a whole number with a percent sign; 66.4 shows "66%".
            scoreText.setText(Integer.parseInt(new DecimalFormat("0").format(userPaper.getGetPreScore()))+"%");
            percent = Integer.parseInt(new DecimalFormat("0").format(userPaper.getGetPreScore()));
            // Overwrites the obtained score with the rounded percentage, which the 100 check below
            // then reads.
            userPaper.setGetScore(percent+0D);
            if(percent!=100){
                wrongAnalysisText.setOnClickListener(clickListener);
            }

            if(percent>=80){
                percentageLayout.setBackgroundColor(getResources().getColor(QbankColorRes.beijing_green));
                tipText.setText("你嘴角三十度的微笑，百度搜索不到");
                scoreText.setTextColor(getResources().getColor(QbankColorRes.text_green));
                if(userPaper.getGetScore().doubleValue()==100){
                    wrongAnalysisText.setBackgroundColor(getResources().getColor(QbankColorRes.blood_oxygen_bg_color));
                }
            }else{
                percentageLayout.setBackgroundColor(getResources().getColor(QbankColorRes.beijing_red));
                tipText.setText("这么任性，你家里人知道吗");
                scoreText.setTextColor(getResources().getColor(QbankColorRes.text_red2));
            }
        }
    }
}
