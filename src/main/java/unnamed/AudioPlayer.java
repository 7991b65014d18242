/*
 * Plays 16-bit mono PCM through one streaming AudioTrack per instance. The playing flag gates
 * writeData: play sets it once the track is initialized, and stop clears it before stopping and
 * flushing. Data written while the flag is false is dropped.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * use {@link AudioTrack} to play audio
 *
 */
public class AudioPlayer {

    public final AudioTrack track;
    public boolean playing = false;


    public AudioPlayer(int sampleRate) {
        this.track = createTrack(sampleRate);
    }

    public synchronized void writeData(byte[] data) {
        if (!playing) {
            return;
        }
        // In streaming mode this write blocks until the data is queued.
        track.write(data, 0, data.length);
    }


    public void stop() {
        if (!playing) {
            return;
        }
        try {
            playing = false;
            track.stop();
            track.flush();
        } catch (IllegalStateException e) {
            ErrorReporter4.report(e);
        }
    }

    /**
     * Reads the track's own play state, which can differ from the playing flag.
     */
    public boolean isPlaying() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public AudioTrack createTrack(int sampleRate) {
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // A zero or negative size means the query failed, so 10240 bytes is used; the track then
        // gets twice that, 20480 bytes.
        if (minBufferSize <= 0) {
            minBufferSize = 10240;
        }
        return new AudioTrack(
                new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build(),
                new AudioFormat.Builder()
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .build(),
                minBufferSize * 2,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    public boolean play() {
        if (playing) {
            return true;
        }
        // A track that failed to initialize returns false and leaves playing unchanged.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            return false;
        }
        playing = true;
        track.play();
        return true;
    }
}
