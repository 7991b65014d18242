/*
 * Plays one video file on a TextureView and doubles as the control target of an Android
 * MediaController. setVideoPath builds a new MediaPlayer and prepares it asynchronously, while the
 * surface reaches the player on whichever comes last: the path being set or the texture becoming
 * available. The prepared flag gates every call into the player, and startWhenPrepared records the
 * latest start or pause request so that a start issued during preparation is carried out in
 * onPrepared. Touch toggles the attached controller.
 */
package com.valdevia.app.update.config.presenter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video view drawn on a TextureView: plays one file with a MediaPlayer, shows the given
 * MediaController on touch, and asks start() to wait until the player is prepared.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {
    private static final String TAG = "TextureVideoView";

    /**
     * Null before any path is set, after releaseResources, and after a path that failed to open.
     */
    private MediaPlayer player;
    private MediaController controller;
    private Surface surface;
    /**
     * True only from onPrepared until releaseResources or an error; MediaPlayer rejects playback
     * and query calls outside its prepared states, so every player call checks this first.
     */
    private boolean prepared;
    /**
     * The last request from start() or pause(); releaseResources does not clear it, so a start()
     * made before setVideoPath still plays the new file once it is prepared.
     */
    private boolean startWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * From here on the controller reads duration, position and playing state through this view's
     * MediaPlayerControl methods and positions itself over this view.
     */
    public void setMediaController(MediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    /** Opens the file; a path that can't be opened leaves the view without a player. */
    public void setVideoPath(String path) {
        // The previous player is released before the new one is built, so only one player ever
        // holds the surface.
        releaseResources();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            // On failure the old player is already gone and player stays null, so every control
            // method is a no-op until a path opens.
            Log.w(TAG, "cannot open " + path, e);
            mp.release();
            return;
        }
        player = mp;
        // Without a surface yet, onSurfaceTextureAvailable hands it to the player later.
        if (surface != null) {
            mp.setSurface(surface);
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Prepared may now be true with startWhenPrepared false, for example after pause()
                // during preparation; the video then waits for start().
                prepared = true;
                if (startWhenPrepared) {
                    p.start();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                Log.w(TAG, "play error " + what + "/" + extra);
                // Clearing prepared makes the controls inert; returning true marks the error as
                // handled, so MediaPlayer does not go on to call an OnCompletionListener.
                prepared = false;
                return true;
            }
        });
        // Returns at once; start() before onPrepared only sets the flag.
        mp.prepareAsync();
    }

    @Override
    public void start() {
        // The flag is set before the check, so a call made during preparation still takes effect
        // in onPrepared.
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        // Clearing the flag also cancels a start still waiting on preparation.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void releaseResources() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public int getDuration() {
        // -1 means no known duration while nothing is prepared.
        return player != null && prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (player != null && prepared) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0: no buffering progress is reported to the controller.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Toggles only on ACTION_UP, so a single tap shows or hides the controller once.
        if (controller != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture that arrives, and it is handed to any player that
        // already exists.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player lets go of the surface before the surface is released.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself; nothing draws on it
        // afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
