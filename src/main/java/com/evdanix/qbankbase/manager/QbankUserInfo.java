package com.evdanix.qbankbase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.qbankbase.util.QbankAppContext;

import duia.com.ssx.utils.PreferenceUtils;

/**
 * The question bank's current sku and subject (kept in the preferences file "qbank-setting"; subject
 * code 0 means none chosen yet) and the signed-in user (the host app's "User_id", 0 signed out).
 */
public class QbankUserInfo {

    private static final QbankUserInfo instance = new QbankUserInfo();

    public static QbankUserInfo getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return QbankAppContext.getContext().getSharedPreferences("qbank-setting", Context.MODE_PRIVATE);
    }

    public static int getUserId() {
        String id = PreferenceUtils.getString(QbankAppContext.getContext(), "User_id", "");
        return id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    public static boolean isLogin() {
        return getUserId() != 0;
    }

    /** The current sku and subject (getSkuCode, getSubjectCode). */
    public static QbankUserInfo getVersion() {
        return instance;
    }

    public int getSkuCode() {
        return prefs().getInt("QBANK_SKU_CODE", 0);
    }

    public int getSubjectCode() {
        return prefs().getInt("QBANK_SUBJECT_CODE", 0);
    }

    public String getSubjectName() {
        return prefs().getString("QBANK_SUBJECT_NAME", "");
    }

    public void setSubjectName(String name) {
        prefs().edit().putString("QBANK_SUBJECT_NAME", name).apply();
    }

    /** Makes the subject the current one. */
    public void setSubject(int code, String name) {
        prefs().edit().putInt("QBANK_SUBJECT_CODE", code).putString("QBANK_SUBJECT_NAME", name).apply();
    }
}
