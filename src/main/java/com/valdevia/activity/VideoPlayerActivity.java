/*
 * Plays the file named by the filePath intent extra in a TextureVideoView with a MediaController.
 * Playback starts on each resume, pauses on pause, and its resources are released on destroy;
 * tapping the back image finishes the activity.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.autonavi.minimap.common.R;
import com.valdevia.app.update.config.presenter.TextureVideoView;

public class VideoPlayerActivity extends Activity {
    public String filePath;
    public TextureVideoView videoView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        // With no intent, filePath stays null and is still passed to setVideoPath.
        if (intent != null) {
            this.filePath = intent.getStringExtra("filePath");
        }
        this.videoView = (TextureVideoView) findViewById(R.id.textureVideoView);
        ImageView imageView = (ImageView) findViewById(R.id.backImageView);
        this.videoView.setMediaController(new MediaController(this));
        this.videoView.setVideoPath(this.filePath);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoPlayerActivity.this.finish();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        this.videoView.releaseResources();
    }

    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    /**
     * start runs on every resume, including the first, so playback begins right after onCreate and
     * continues after each pause.
     */
    public void onResume() {
        super.onResume();
        this.videoView.start();
        this.videoView.requestFocus();
    }
}
