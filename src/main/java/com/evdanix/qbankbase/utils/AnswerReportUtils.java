package com.evdanix.qbankbase.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdanix.library.utils.SharedPrefUtils;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.util.FilterPopupHelper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.xn.ChatSdk;
import com.evdanix.qbankbase.util.QbankAppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The question bank's saved lists. */
public class AnswerReportUtils {

    private static final String PREFS = "qbank-setting";

    public static void saveSubjects(List<Subject> subjects, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("QBANK_SUBJECTS", new Gson().toJson(subjects)).apply();
    }

    /** The saved subjects, or null before any were saved. */
    public static List<Subject> getSubjects(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("QBANK_SUBJECTS", null);
        return json == null ? null : new Gson().<List<Subject>>fromJson(json, new TypeToken<List<Subject>>() {
        }.getType());
    }

    /** A score with at most one decimal: 90.0 gives "90", 85.5 gives "85.5". */
    public static String formatScore(double score) {
        return new DecimalFormat("0.#").format(score);
    }

    /** Tells the user that the setting (where: "exam_date", "target_score") needs signing in. */
    public static void showLoginTip(Context context, String where) {
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
    }

    public static void animateBackgroundAlpha(float from, float to, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        animator.start();
    }

    public static void setActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        p.alpha = alpha;
        activity.getWindow().setAttributes(p);
    }

    /** An exam point's importance (1-5) as stars. */
    public static String formatImportance(int importance) {
        StringBuilder b = new StringBuilder("重要性 ");
        for (int i = 0; i < importance; i++) {
            b.append('★');
        }
        return b.toString();
    }

    /** The VIP modules (their ids as paper types) the wrong-answer and collection lists filter by. */
    public static void saveFilterItems(List<Subject.Module> modules, Context context) {
        java.util.List<FilterPopupHelper.FilterItem> items = new java.util.ArrayList<>();
        for (Subject.Module m : modules) {
            items.add(new FilterPopupHelper.FilterItem(m.getModuleId(), m.getModuleName()));
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("QBANK_FILTER_ITEMS", new Gson().toJson(items)).apply();
    }

    /** "全部" (-1), then the saved modules' types, else the chapter, exam-point, real and inner papers. */
    public static List<FilterPopupHelper.FilterItem> getFilterItems(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("QBANK_FILTER_ITEMS", null);
        java.util.List<FilterPopupHelper.FilterItem> items = new java.util.ArrayList<>();
        items.add(new FilterPopupHelper.FilterItem(-1, "全部"));
        if (json != null) {
            items.addAll(new Gson().<List<FilterPopupHelper.FilterItem>>fromJson(json, new TypeToken<List<FilterPopupHelper.FilterItem>>() {
            }.getType()));
        } else {
            items.add(new FilterPopupHelper.FilterItem(FilterPopupHelper.QbankPaperTypeUtil.chapter(), "章节练习"));
            items.add(new FilterPopupHelper.FilterItem(FilterPopupHelper.QbankPaperTypeUtil.keyPoint(), "考点练习"));
            items.add(new FilterPopupHelper.FilterItem(FilterPopupHelper.QbankPaperTypeUtil.pastExam(), "历年真题卷"));
            items.add(new FilterPopupHelper.FilterItem(FilterPopupHelper.QbankPaperTypeUtil.innerPaper(), "内部押题卷"));
        }
        return items;
    }

    /** A copy of the answers (an ArrayList), so that a page's changes don't reach the list given. */
    public static List<Title.Answer> copyAnswers(List<Title.Answer> answers) {
        ArrayList<Title.Answer> copy = new ArrayList<>();
        if (answers != null) {
            for (Title.Answer a : answers) {
                Title.Answer c = new Title.Answer();
                c.setAnswer(a.getAnswer());
                copy.add(c);
            }
        }
        return copy;
    }

    /** Opens the class's chat with the teacher about the question and the user's answer. */
    public static void startLiaoyiliao(Context context, long topicId, int titleId, List<Title.Answer> userAnswer) {
        android.os.Bundle info = new android.os.Bundle();
        info.putString("xnId", String.valueOf(topicId));
        info.putString("titleId", String.valueOf(titleId));
        info.putString("userAnswer", new Gson().toJson(userAnswer));
        ChatSdk.setInfo(info);
        ChatSdk.startChat(context);
    }

    /** A graded placement paper's result for the placement report: its ids, score and right answers. */
    public static String buildPlacementResult(Context context, Paper<TitleGroup> paper) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("paperId", paper.getPaperId());
        o.addProperty("userPaperId", paper.getUserPaperId());
        o.addProperty("score", paper.getUserScore());
        o.addProperty("totalScore", paper.getTotalScore());
        o.addProperty("rightNumber", paper.getRightNumber());
        o.addProperty("titleSum", paper.getTitleSum());
        return o.toString();
    }

    /** A question's text as plain text: its markup and entities read, the ends trimmed. */
    public static String formatTitleBody(String body) {
        return body == null ? "" : Html.fromHtml(body).toString().trim();
    }

    /** The class topic whose teacher the user may ask (0: none), as the answer screen stored it. */
    public static long getTeacherChatId() {
        return SharedPrefUtils.getLong(QbankAppContext.getContext(), PREFS, "QBANK_TOPIC_ID", 0);
    }
}
