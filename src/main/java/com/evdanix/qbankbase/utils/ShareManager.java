package com.evdanix.qbankbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdanix.qbankbase.utils.share.QbankJumpUtils;
import com.evdanix.qbankbase.utils.share.ResultCallback;
import com.evdanix.qbankbase.utils.share.ShareImgHelper;

/** Shares a report screen: its whole content, drawn into a picture, handed to the apps that share pictures. */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** source names where the share starts (SHARE_SOURCE_QBANK_REPORT). */
    public void share(final Activity activity, String source, final Context context) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        new ShareImgHelper(context, new ResultCallback() {
            @Override
            public void onSuccess(String filePath) {
                QbankJumpUtils.jumpToShareImage(activity, filePath, null);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }).shareViewImage(screen, "share_report_img.png");
        // The picture was drawn at its full length; the screen takes its own size again.
        screen.requestLayout();
    }

    /** The Flutter report's name for share. */
    public void shareFromActivity(Activity activity, String source, Context context) {
        share(activity, source, context);
    }
}
