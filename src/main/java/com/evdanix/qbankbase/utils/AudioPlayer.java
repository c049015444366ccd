/*
 * Plays one audio address at a time through a single MediaPlayer, posting progress ticks on the
 * main thread. play either resumes the prepared player for the address it already holds, or calls
 * stop, builds a new player and prepares it asynchronously. The prepared callback then starts
 * playback unless a pause arrived during loading. player, url, prepared and pausePending are
 * shared state that stop resets together.
 */
package com.evdanix.qbankbase.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The one player of a question's audio and its voice analysis. It plays one address at a time;
 * playing the address it holds (paused) goes on from there. While it plays, the progress listener
 * hears each half second the progress (0-1000) and the second reached.
 */
public class AudioPlayer {

    public interface AudioProgressListener {
        void onProgress(int progress, int position);
    }

    /** onBuffering: true while it loads, false once it plays; onPrepared: loadComplete when it was held already. */
    public abstract static class AudioPreparedListener {
        public void onBuffering(MediaPlayer mediaPlayer, boolean buffering) {
        }

        public void onPrepared(MediaPlayer mediaPlayer, boolean isLoadComplete) {
        }
    }

    public interface AudioCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface AudioErrorListener {
        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    private static final AudioPlayer instance = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String url;
    /**
     * True only once the current player's onPrepared ran; starting, pausing or seeking a
     * MediaPlayer before it is prepared is an illegal state, so every such call checks it.
     */
    private boolean prepared;
    /**
     * Set by a pause during loading: onPrepared then marks the player prepared without starting
     * it, and a later play of the same address starts it.
     */
    private boolean pausePending;
    private AudioProgressListener progressListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                // The long multiply keeps 1000 × position within range, and the max keeps the
                // divisor above zero for a duration of 0 or below; 45000 ms of 90000 ms gives 500
                // and second 45.
                int duration = Math.max(1, player.getDuration());
                progressListener.onProgress((int) (1000L * player.getCurrentPosition() / duration), player.getCurrentPosition() / 1000);
                handler.postDelayed(this, 500);
            }
        }
    };

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void play(String url, AudioProgressListener progressListener, final AudioPreparedListener preparedListener,
                     final AudioCompletionListener completionListener, final AudioErrorListener errorListener) {
        this.progressListener = progressListener;
        // Resume path; url must not be null. isLoadComplete true tells the listener that no load
        // happened.
        if (player != null && prepared && url.equals(this.url)) {
            player.start();
            preparedListener.onBuffering(player, false);
            preparedListener.onPrepared(player, true);
            handler.post(progress);
            return;
        }
        stop();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pausePending) {
                    pausePending = false;
                    return;
                }
                mp.start();
                preparedListener.onBuffering(mp, false);
                preparedListener.onPrepared(mp, false);
                handler.post(progress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stays held and prepared, so a play of the same address goes through
                // the resume path and starts again from the beginning.
                handler.removeCallbacks(progress);
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not called after it.
                stop();
                errorListener.onError(mp, what, extra);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            preparedListener.onBuffering(player, true);
            player.prepareAsync();
        } catch (Exception e) {
            // Kept because stop nulls player before the listener hears the failure.
            MediaPlayer failed = player;
            stop();
            errorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        if (player != null && !prepared) {
            pausePending = true;
        }
        handler.removeCallbacks(progress);
    }

    /** Seeks to the progress (0-1000) of the audio held. */
    public void seekTo(int progress) {
        if (player != null && prepared) {
            // In long, so 600000 ms at 250 gives 150000 ms without overflow.
            player.seekTo((int) ((long) player.getDuration() * progress / 1000));
        }
    }

    /** Stops and lets go of the audio held. */
    public void stop() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
        }
        player = null;
        url = null;
        prepared = false;
        pausePending = false;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying(String url) {
        // url is only set alongside a player, so player is non-null once isCurrent passes.
        return isCurrent(url) && prepared && player.isPlaying();
    }

    /** Whether the address is the one held (playing, loading or paused). */
    public boolean isCurrent(String url) {
        return url != null && url.equals(this.url);
    }
}
