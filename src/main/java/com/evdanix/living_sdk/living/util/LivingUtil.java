/*
 * Static helpers for the live module: a day-string formatter used for HTTP cache keys, a test for
 * null-like strings, soft keyboard show and hide, and image URL building. It also holds three
 * public flags shared through static access.
 */
package com.evdanix.living_sdk.living.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.cache.disk.impl.DataCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LivingUtil {
    public static boolean speakInLivingSDK = false;// 按住说话在虚拟键盘处
    public static boolean autoClickFlag = false;// 自动点击
    public static boolean KeyBoardFlag = false;// 键盘出现flag

    private static DataCache mCache;
    private static SimpleDateFormat dateFormat;
    private static Date date;

    // 获取时间格式化
    public static String getTimeFormat(long mi) {
        String timeShow = "";
        String strTime = "yyyy-MM-dd";
        // One static Date and SimpleDateFormat are made on the first call and reused; later calls
        // only reset the Date's time, and the result is a yyyy-MM-dd string.
        if (date == null) {
            date = new Date(mi);
            dateFormat = new SimpleDateFormat(strTime);
        } else {
            date.setTime(mi);
        }
        timeShow = dateFormat.format(date);
        return timeShow;

    }

    public static boolean isNull(String str) {
        // True for null, "", the text "null" and "[]"; a blank " " counts as not null.
        if (null == str || str.length() == 0 || "null".equals(str)
                || str.equals("[]")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示软键盘
     */
    public static void WeakKeyDialogShow(Context context, View mEditText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void WeakKeyDialogHide(Context context, View mEditText) {
        InputMethodManager inputmanger=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for this to take
        // effect.
        inputmanger.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    public static void WeakKeyDialogHide(Activity activity){

        InputMethodManager inputmanger=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's own token: the activity may have no focused view (a tap on the video).
        inputmanger.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), inputmanger.HIDE_NOT_ALWAYS);

    }

    public static String getHttpUrl(String url){
        String newUrl="";
        if (!url.startsWith("http://")) {
            newUrl = "http://img.learning.example/" + url;
            try {
                newUrl = URLEncoder.encode(newUrl, "utf-8");
                newUrl = newUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            url = newUrl.replaceAll("%3A", ":");
            url = url.replaceAll("%2F", "/");
        }
        return url;
    }

}
