package com.valdevia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valdevia.app.update.config.presenter.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /** The screen plays the file named in its intent once shown, pauses when left, and closes on back. */
    @Test
    public void playsTheGivenFileWhileShown() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ride.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent().putExtra("filePath", "/sdcard/ride.mp4");
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerActivity activity = controller.get();
        TextureVideoView video = activity.findViewById(com.autonavi.minimap.common.R.id.textureVideoView);

        assertTrue(video.isPlaying());
        controller.pause();
        assertFalse(video.isPlaying());

        activity.findViewById(com.autonavi.minimap.common.R.id.backImageView).performClick();
        assertTrue(activity.isFinishing());
    }
}
