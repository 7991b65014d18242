// Stands in for the offline speech engine (native TTS synthesiser and its audio device) that the
// navi voice player speaks through; not served here. It synthesises nothing: it keeps the texts
// it was asked to speak, in order, and reports itself available and idle.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TtsEngine {
    private static final TtsEngine INSTANCE = new TtsEngine();

    /** 2: ready to speak. */
    private int state = 2;
    private final List<String> spoken = new ArrayList<>();

    public static TtsEngine getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return true;
    }

    /** 1 while a text is being spoken. */
    public int getPlayState() {
        return 0;
    }

    public String preprocess(String text) {
        return text;
    }

    public int getState() {
        return state;
    }

    public void reset() {
        state = 2;
    }

    public void stop() {
    }

    public synchronized void speak(Context context, String text) {
        spoken.add(text);
    }

    public void finishSpeak() {
    }

    /** The texts spoken so far, oldest first. */
    public synchronized List<String> getSpoken() {
        return new ArrayList<>(spoken);
    }
}
