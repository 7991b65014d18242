/*
 * Maps each MediaController2 method onto one TtsManager call. pause starts the engine and resume
 * drops the listeners. load, clear and getStringValue manage and apply the text replace rules,
 * getIntValue sets the voice, and the item methods manage the result listeners. Listeners move
 * between this engine and TtsPlayer: pause takes them over from TtsPlayer.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * The online speech engine the controller picks when the cloud config allows it: the process's
 * TtsManager (the Alibaba speech SDK), so every instance drives the same engine.
 */
public class AliTtsEngine implements MediaController2 {
    private final TtsManager manager = TtsManager.getInstance();

    @Override
    public void init(Context context, RequestParams params) {
        manager.setContextAndIntent(context, params);
    }

    @Override
    public void setListener(InitListener listener) {
        manager.setInitListener(listener);
    }

    @Override
    public void addCallback(NaviCallback callback) {
        manager.setNaviCallback(callback);
    }

    /**
     * Starts the engine (assets, ticket, SDK); the init listener hears the result. It takes back
     * the listeners a fallback gave the offline engine, as the controller's retry starts a fresh
     * engine after one.
     */
    @Override
    public void pause() {
        // Order matters: the listeners are handed over before TtsPlayer clears its own, and both
        // steps finish before init starts.
        manager.addListeners(TtsPlayer.getInstance().getListeners());
        TtsPlayer.getInstance().clearListeners();
        manager.init();
    }

    /** Lets go of the listeners, which the engine taking over has been given. */
    @Override
    public void resume() {
        manager.clearListeners();
    }

    /** Until a retry's start succeeds the listeners hear 30002 at once, as for a text not started. */
    @Override
    public void play(String text) {
        if (manager.isSdkReady()) {
            manager.speak(text);
        } else {
            // The manager reports the code right away, so a listener waiting on this text still
            // hears back instead of getting nothing.
            manager.onUtteranceDone(text, 30002);
        }
    }

    @Override
    public void stop() {
        manager.stop();
    }

    @Override
    public boolean isPlaying() {
        return manager.hasAudio();
    }

    /** A navigation text with its sound id, for the navigation callback. */
    @Override
    public void setParameter(String text, String soundId) {
        manager.playNaviTts(text, soundId);
    }

    @Override
    public void load(String rule) {
        // Rules build up until clear removes them all; getStringValue applies them to a text.
        manager.addReplaceRule(rule);
    }

    @Override
    public void clear() {
        manager.clearReplaceRules();
    }

    @Override
    public String getStringValue(String text, int position) {
        return manager.applyReplaceRules(text, position);
    }

    /** Sets the voice of that name: 0 when set, else the engine's error. */
    @Override
    public int getIntValue(String voice) {
        return manager.setVoice(voice);
    }

    @Override
    public void addItem(ResultCallback3 listener) {
        manager.addListener(listener);
    }

    @Override
    public void removeItem(ResultCallback3 listener) {
        manager.removeListener(listener);
    }

    @Override
    public Set<ResultCallback3> getItems() {
        return manager.getListeners();
    }

    @Override
    public void setItems(Set<ResultCallback3> listeners) {
        // Adds to the manager's listeners instead of replacing them, although the method is named
        // like a setter.
        manager.addListeners(listeners);
    }
}
