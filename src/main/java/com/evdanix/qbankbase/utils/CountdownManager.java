package com.evdanix.qbankbase.utils;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.qbankbase.bean.Paper;

/**
 * The paper's clock: while it runs (a paper not submitted, not in the analysis modes 4 and 5),
 * each second adds to the paper's used time and tells the tick listener the time shown: in exam
 * mode (3) the seconds left of the time allowed, else the seconds used. At none left it stops and
 * tells the finish listener.
 */
public class CountdownManager {

    public interface CountdownTickListener {
        void onTick(long seconds);
    }

    public interface CountdownFinishListener {
        void onFinish();
    }

    private static final CountdownManager instance = new CountdownManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownTickListener tickListener;
    private CountdownFinishListener finishListener;
    private int mode;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Paper paper = AnswerCacheManager.getInstance().getPaper();
            if (paper == null) {
                return;
            }
            paper.setUsedTime(paper.getUsedTime() + 1);
            long shown = mode == 3 ? Math.max(0, paper.getTime() * 60 - paper.getUsedTime()) : paper.getUsedTime();
            if (tickListener != null) {
                tickListener.onTick(shown);
            }
            if (mode == 3 && shown == 0) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static CountdownManager getInstance() {
        return instance;
    }

    public void start(int mode, int state) {
        stop();
        this.mode = mode;
        if (state != 100 && mode != 4 && mode != 5 && AnswerCacheManager.getInstance().getPaper() != null) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setTickListener(CountdownTickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setFinishListener(CountdownFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
