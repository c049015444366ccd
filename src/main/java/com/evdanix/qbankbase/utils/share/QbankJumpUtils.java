package com.evdanix.qbankbase.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import java.io.File;

/** Hands a share image to the apps that share pictures. */
public class QbankJumpUtils {

    public static void jumpToShareImage(Activity activity, String imgPath, String text) {
        jumpToShareImage(activity, imgPath, text, null);
    }

    /** chosen, when given, is told the app the user picks. */
    public static void jumpToShareImage(Activity activity, String imgPath, String text, IntentSender chosen) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(send, "分享", chosen));
    }
}
