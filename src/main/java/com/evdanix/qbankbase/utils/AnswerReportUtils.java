package com.evdanix.qbankbase.utils;

import android.content.Context;

import com.evdanix.qbankbase.bean.Subject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
}
