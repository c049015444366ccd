/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had). There is no live room to
 * reach: join() answers on the main thread as a room with a running video would (joined, code 6;
 * video begins); there is no picture or sound to switch.
 */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;

public class Player {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (Player.this.listener == listener) {
                    listener.onJoin(6);
                    listener.onVideoBegin();
                }
            }
        });
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocView(GSDocView view) {
    }

    public void videoSet(boolean off) {
    }

    public void audioSet(boolean off) {
    }

    public void leave() {
        listener = null;
    }

    public void release(Context context) {
        listener = null;
    }
}
