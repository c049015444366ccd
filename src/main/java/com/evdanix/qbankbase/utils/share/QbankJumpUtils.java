package com.evdanix.qbankbase.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.support.v4.content.FileProvider;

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
        // A file: address may not leave the app on Android 7+; the picked app reads the picture by grant.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imgPath)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(send, "分享", chosen));
    }
}
