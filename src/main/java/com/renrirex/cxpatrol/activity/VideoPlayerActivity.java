package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renrirex.cxpatrol.R;

/**
 * Plays the video of "path": a local file (offline report) or the file server's address.
 */
public class VideoPlayerActivity extends LcsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
