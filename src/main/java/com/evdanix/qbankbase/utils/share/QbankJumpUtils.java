package com.evdanix.qbankbase.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Hands a share image to the apps that share pictures. */
public class QbankJumpUtils {

    public static void jumpToShareImage(Activity activity, String imgPath, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
