package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start registers the TTS service; texts reach the speech engine through its queue. */
@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {

    @Test
    public void textsReachTheEngineInTheOrderQueued() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        assertTrue(tts instanceof TtsServiceImpl);
        List<String> results = new ArrayList<>();
        tts.addCallback((text, code) -> results.add(text + ":" + code));
        int before = TtsEngine.getInstance().getSpoken().size();

        tts.load("turn left");
        tts.load("turn right");
        tts.load("arrived");

        List<String> spoken = awaitSpoken(before + 3);
        assertEquals(Arrays.asList("turn left", "turn right", "arrived"), spoken.subList(before, before + 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("turn left:30001", "turn right:30001", "arrived:30001"), results);
    }

    @Test
    public void textBelowTheMinimumPriorityIsRefused() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        List<String> results = new ArrayList<>();
        tts.addCallback((text, code) -> results.add(text + ":" + code));
        int before = TtsEngine.getInstance().getSpoken().size();
        TtsPlayer.getInstance().minPriority = 1;
        try {
            tts.load("low");
            TtsPlayer.getInstance().playSound("high", 1);
        } finally {
            TtsPlayer.getInstance().minPriority = TtsPlayer.DEFAULT_PRIORITY;
        }

        List<String> spoken = awaitSpoken(before + 1);
        assertEquals(Arrays.asList("high"), spoken.subList(before, spoken.size()));
        assertEquals("low:30002", results.get(0));
    }

    private static List<String> awaitSpoken(int count) throws InterruptedException {
        for (int i = 0; i < 200 && TtsEngine.getInstance().getSpoken().size() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        return TtsEngine.getInstance().getSpoken();
    }
}
