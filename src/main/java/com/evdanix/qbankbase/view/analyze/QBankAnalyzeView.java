/*
 * Builds a vertical list of rows in code: a hint row, the answer line, the analysis text, a
 * horizontal voice row (play label plus time left), a video row and a container of knowledge-point
 * rows. setData fills the texts and sets the three optional blocks' visibility from the given
 * values. The voice methods only change the play label and the time text; playback is left to the
 * caller. Every tap goes to the callback from setEventCallBack, which must be set before any row
 * can be tapped.
 */
package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * A question's analysis: the right answer and the user's, the written analysis, and the rows of
 * its voice analysis (with the time left while it plays), its video analysis, its knowledge points
 * and the hint; each row tells the callback when tapped.
 */
public class QBankAnalyzeView<T> extends LinearLayout {

    /**
     * This view itself calls only the four click methods; the evaluation and score methods are
     * never invoked here.
     */
    public interface AnalyzeEventCallback<T> {
        void onClickPoint(T point);

        void onClickVideo();

        void onClickVoice();

        void onClickHint();

        void onEvaluationChecked(int checked);

        void onUserScore(double score);
    }

    private AnalyzeEventCallback<T> callback;
    private final TextView answer;
    private final TextView analyze;
    private final TextView voice;
    private final TextView voiceTime;
    private final TextView video;
    private final LinearLayout points;
    private final LinearLayout voiceRow;

    public QBankAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView hint = row("解析  ⓘ提示", 0xFF333333);
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickHint();
            }
        });
        answer = row(null, 0xFF2BA5E8);
        analyze = row(null, 0xFF666666);
        voiceRow = new LinearLayout(context);
        voice = row(null, 0xFF2BA5E8);
        voiceTime = row(null, 0xFF999999);
        // row() always appends to this layout, so voice and voiceTime are taken out again and
        // moved into voiceRow. The point rows are moved the same way in setData.
        removeView(voice);
        removeView(voiceTime);
        voiceRow.addView(voice);
        voiceRow.addView(voiceTime);
        addView(voiceRow);
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickVoice();
            }
        });
        video = row("▶ 视频解析", 0xFF2BA5E8);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickVideo();
            }
        });
        points = new LinearLayout(context);
        addView(points);
        // The view starts in the not-started state, with the time hidden.
        resetAnalyze();
        hideProgress();
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a 15 sp row with 8 dp padding on every side but the left and appends it to this
     * layout. Callers that want it elsewhere must remove it first.
     */
    private TextView row(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(15);
        row.setPadding(0, dp(8), dp(8), dp(8));
        addView(row);
        return row;
    }

    public void setEventCallBack(AnalyzeEventCallback<T> callback) {
        this.callback = callback;
    }

    /** The visibilities give which of the voice, video and knowledge-point rows show. */
    @SuppressWarnings("unchecked")
    public void setData(Title title, int showVoice, int showVideo, int showPoint, boolean isSlide) {
        // Templates 7 and 8 show only the reference answer, joined with "；". Others show the right
        // answers and the user's answers run together, e.g. right answers A and C give "AC";
        // getUserAnswers must not be null.
        if (title.getTitleTemplate() == 7 || title.getTitleTemplate() == 8) {
            answer.setText("参考答案：" + join(title.getRightAnswers(), "；"));
        } else {
            answer.setText("正确答案：" + join(title.getRightAnswers(), "") + "    你的答案："
                    + (title.getUserAnswers().isEmpty() ? "未作答" : join(title.getUserAnswers(), "")));
        }
        analyze.setText("解析：" + (TextUtils.isEmpty(title.getTitleAnalyze()) ? "暂无" : title.getTitleAnalyze()));
        // The show arguments are View visibility values (VISIBLE, INVISIBLE, GONE) and are passed
        // through unchanged.
        voiceRow.setVisibility(showVoice);
        video.setVisibility(showVideo);
        // Old point rows are cleared first, so a reused view does not pile them up.
        points.removeAllViews();
        points.setVisibility(showPoint);
        if (title.getPoints() != null) {
            for (final Title.Point point : title.getPoints()) {
                TextView p = row("考点：" + point.getPointName(), 0xFF2BA5E8);
                removeView(p);
                p.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The point is passed as T without a check, so T is expected to be
                        // Title.Point or a supertype of it; otherwise the callback's own use of it
                        // fails with a ClassCastException.
                        callback.onClickPoint((T) point);
                    }
                });
                points.addView(p);
            }
        }
    }

    /**
     * The separator goes only between items, so a single answer has none and an empty list gives
     * "".
     */
    private static String join(List<Title.Answer> answers, String separator) {
        StringBuilder b = new StringBuilder();
        for (Title.Answer a : answers) {
            b.append(b.length() == 0 ? "" : separator).append(a.getAnswer());
        }
        return b.toString();
    }

    /** Shows the playing voice analysis's time left. */
    public void showProgress() {
        voiceTime.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        voiceTime.setVisibility(GONE);
    }

    /** The voice analysis plays (the time left shows). */
    public void showPlaying() {
        voice.setText("❚❚ 语音解析");
    }

    /**
     * Changes only the label, exactly like showPlaying.
     */
    public void startAnimation() {
        showPlaying();
    }

    public void stopAnimation() {
        voice.setText("▶ 语音解析");
    }

    public void setVoiceTime(String time) {
        voiceTime.setText(time);
    }

    /** Back to the voice analysis not started. */
    public void resetAnalyze() {
        // Clears the time text but leaves its visibility unchanged; hideProgress is the method
        // that hides it.
        stopAnimation();
        voiceTime.setText("");
    }
}
