/*
 * Plays a video from the address passed as the "onLineUrl" extra, in a VideoView with a standard
 * MediaController. The back button in the layout's bar closes the screen. Playback pauses whenever
 * the activity pauses.
 */
package com.evdanix.qbankbase.ui.playvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/** Plays a question's analysis video from its address (onLineUrl), with the player's controls. */
public class QbankVideoActivity extends QbankBaseActivity {

    /**
     * Kept as a field so onPause can reach the same player that onCreate started.
     */
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_video);
        ((TextView) findViewById(R.id.bar_title)).setText("视频解析");
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        video = findViewById(R.id.qbank_video_vv);
        // The controller supplies play, pause and seek controls on touch.
        video.setMediaController(new MediaController(this));
        // The extra must be present; Uri.parse is given the string exactly as stored.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("onLineUrl")));
        // start() can be called before the stream is prepared; VideoView begins playing once it is
        // ready.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the screen leaves the foreground; onResume does not
        // restart it.
        video.pause();
    }
}
