/*
 * Both calls go through the same static listener, because the system matches an abandon to its
 * request by the listener object. That listener ignores focus changes, and a missing Context makes
 * both calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus around one spoken text: taken before it plays, given back after.
 */
public final class AudioFocusHelper {
    /**
     * One shared instance, so abandonFocus releases the focus that requestFocus took.
     */
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = focusChange -> {
    };

    private AudioFocusHelper() {
    }

    /**
     * @param exclusive true to ask other sounds to stop; false lets them go on, lowered
     */
    public static boolean requestFocus(Context context, boolean exclusive) {
        AudioManager audioManager = audioManager(context);
        if (audioManager == null) {
            return false;
        }
        // Both hints ask for transient focus; the ducking one lets other players keep playing at
        // lower volume.
        int hint = exclusive ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        return audioManager.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, hint)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonFocus(Context context) {
        AudioManager audioManager = audioManager(context);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(LISTENER);
        }
    }

    private static AudioManager audioManager(Context context) {
        // A null context gives no AudioManager: requestFocus then returns false and abandonFocus
        // does nothing.
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
