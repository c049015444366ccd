/*
 * Runs a one-time sync of the question bank for the signed-in user. sync sends a request on a new
 * thread, and on a 200 reply it stores a per-user flag in the qbank-setting preferences, which
 * isSynced reads. The outcome reaches the callback on the main thread.
 */
package com.evdanix.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdanix.qbankbase.manager.QbankUserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/** Brings the signed-in user's question-bank records in line with the server, once per user. */
public class SyncHelper {

    public static class SyncManager {

        private static String key() {
            // One flag per user id, so another user signed in on the same device reads as not
            // synced.
            return "QBANK_SYNCED_" + QbankUserInfo.getUserId();
        }

        public static boolean isSynced(Context context) {
            return context.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).getBoolean(key(), false);
        }

        /** Asks the server to sync the user; the callback runs on the main thread. */
        public static void sync(final Context context, final SyncCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // The key is fixed when sync is called, so the flag goes to the user who was signed in
            // when the sync began.
            final String key = key();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ok;
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(com.evdanix.qbankbase.manager.SubjectListRequest.HOST
                                + "sync?u=" + QbankUserInfo.getUserId()).openConnection();
                        // Only a 200 reply counts as success. Any other code, and any exception
                        // such as a network failure, ends in onFailure.
                        ok = c.getResponseCode() == 200;
                        c.disconnect();
                    } catch (Exception e) {
                        ok = false;
                    }
                    final boolean done = ok;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (done) {
                                context.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
