package com.evdanix.qbankbase.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdanix.library.share.listener.ShareListener;
import com.evdanix.qbankbase.utils.share.QbankJumpUtils;
import com.evdanix.qbankbase.utils.share.ResultCallback;
import com.evdanix.qbankbase.utils.share.ShareImgHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

/** Shares a report screen: its whole content, drawn into a picture, handed to the apps that share pictures. */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** source names where the share starts (SHARE_SOURCE_QBANK_REPORT). */
    public void share(final Activity activity, String source, final Context context) {
        share(activity, context, null, null);
    }

    /**
     * The same share from a screen that unlocks by it (SHARE_SOURCE_QBANK_REAL_FORCE): the listener
     * hears it done once the user picks the app to share to (the chooser says which), cancelled when
     * the picture could not be made.
     */
    public void share(LifecycleProvider<?> provider, String source, final Activity activity, final ShareListener listener) {
        String chosen = activity.getPackageName() + ".SHARE_CHOSEN";
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.unregisterReceiver(this);
                ComponentName app = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                // 9: ShareSDK's share action.
                listener.onComplete(ShareSDK.getPlatform(app.getPackageName()), 9, new HashMap<String, Object>());
            }
        }, new IntentFilter(chosen), Context.RECEIVER_NOT_EXPORTED);
        PendingIntent pick = PendingIntent.getBroadcast(activity, 0, new Intent(chosen).setPackage(activity.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        share(activity, activity, pick.getIntentSender(), listener);
    }

    private void share(final Activity activity, final Context context, final IntentSender chosen, final ShareListener listener) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        new ShareImgHelper(context, new ResultCallback() {
            @Override
            public void onSuccess(String filePath) {
                QbankJumpUtils.jumpToShareImage(activity, filePath, null, chosen);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCancel();
                }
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
