package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusManagerTest {

    /**
     * Focus is asked of the system once and shared by tag; it is given back 500 ms after the last
     * tag is released, unless a new request comes first.
     */
    @Test
    public void focusIsSharedByTagAndGivenBackAfterTheLastRelease() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager shadow = shadowOf(audio);
        AudioFocusManager focus = AudioFocusManager.getInstance();

        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, focus.requestFocus("tts", false));
        // A second system request would now fail: the second tag joins the focus held.
        shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, focus.requestFocus("im", true));
        shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        assertTrue(focus.release("tts"));
        assertTrue(focus.release("im"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        focus.requestFocus("tts", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull("a request within 500 ms keeps the focus", shadow.getLastAbandonedAudioFocusRequest());

        focus.release("tts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadow.getLastAbandonedAudioFocusRequest() != null);
        assertEquals(-1, focus.focusResult);
    }
}
