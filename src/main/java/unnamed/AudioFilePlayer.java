/*
 * Plays one audio source at a time through a single reused MediaPlayer and reports start,
 * completion and errors to an optional ListOptions listener. play resets the player, attaches this
 * object as the completion and error callback, then prepares synchronously and starts. The notify
 * methods detach the matching MediaPlayer callback before reporting, so each playback reports
 * completion or an error at most once. pause, resume and stop act only when the playing state
 * calls for it.
 */
package unnamed;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

/**
 * 文件播放器
 */
public class AudioFilePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * May be null; every notify method checks it before calling.
     */
    public ListOptions listener;
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public final void notifyComplete() {
        // Detaching first means a second completion event from this playback reaches no one until
        // play attaches the callback again. The listener receives code 1.
        mediaPlayer.setOnCompletionListener(null);
        if (listener != null) {
            listener.onComplete(1);
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void play(@NonNull String uri, double volume) throws RecordException {
        RecorderLog.logInfo("AudioFilePlayer", "play: " + uri);
        File file = new File(uri);
        // Only local paths are checked for existence and fail with code -6. http and https sources
        // skip the check and fail later in setDataSource or prepare instead.
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            if (!file.exists()) {
                throw new RecordException(-6,
                        "AudioFilePlayer file not found: " + uri);
            }
        }
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // onStart fires before the source is set, so a listener can receive onStart followed by a
        // thrown RecordException.
        notifyStart();
        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepare();
            float scalar = 0.8f;
            // Volume must lie strictly between 0 and 1, otherwise 0.8 is used. For example, 0.5
            // stays 0.5, while 0 and 1.0 both become 0.8. The same scalar goes to
            // AudioFocusManager and to both player channels.
            if (!(volume <= 0) && !(volume >= 1)) {
                scalar = (float) volume;
            }
            AudioFocusManager.getInstance().onFocusStateChanged(3);
            AudioFocusManager.getInstance().setVolume(scalar);
            mediaPlayer.setVolume(scalar, scalar);
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RecordException(-9, e);
        }
    }

    public final void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public final void notifyError(RecordException e) {
        mediaPlayer.setOnErrorListener(null);
        if (listener != null) {
            listener.onError(e);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Returns true only if the player was playing and has been stopped.
     */
    public boolean stop() {
        RecorderLog.logInfo("AudioFilePlayer", "stop.");
        boolean stopped = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopped = true;
        }
        return stopped;
    }

    public void setListener(ListOptions listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        notifyError(new RecordException(-1,
                "play error: " + what + "/" + extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for this failure.
        return true;
    }
}
