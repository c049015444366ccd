/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had). There is no media to decode:
 * play() reports, on the main thread, a replay of one hour with video, and seekTo reports the new
 * position, as the player's callbacks would.
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {

    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onPlayStop();
        void onPlayPause();
        void onPlayResume();
        void onPosition(int position);
        void onVideoSize(int position, int videoWidth, int videoHeight);
        void onPageSize(int position, int width, int height);
        void onSeek(int position);
        void onAudioLevel(int level);
        void onCaching(boolean isCaching);
        void onVideoStart();
        void onError(int errCode);
    }

    static final int DURATION = 3600000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocView(GSDocView view) {
    }

    public void play(String playUrl, final OnVodPlayListener listener, String password) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0, true, DURATION, new ArrayList<DocInfo>());
                listener.onVideoStart();
            }
        });
    }

    public void seekTo(final int position) {
        final OnVodPlayListener l = listener;
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onSeek(position);
                    l.onPosition(position);
                }
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        listener = null;
    }

    public void release() {
        listener = null;
    }
}
