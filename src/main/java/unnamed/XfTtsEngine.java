/*
 * Adapts the controller's engine interface to the process-wide voice player singleton. Playback,
 * replace rules and result listeners pass straight through, so rules or listeners added here are
 * seen by every other user of that player. The init listener is the only state kept in this class,
 * and init itself does nothing.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * The offline speech engine the controller picks when the cloud config refuses the online one,
 * and falls back to: the process's navigation voice player (TtsPlayer), which takes the app's
 * context and settings itself.
 */
public class XfTtsEngine implements MediaController2 {
    private final TtsPlayer player = TtsPlayer.getInstance();
    private InitListener listener;

    @Override
    public void init(Context context, RequestParams params) {
    }

    @Override
    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void addCallback(NaviCallback callback) {
        player.setNaviCallback(callback);
    }

    /** Starts the engine: the init listener hears whether the offline engine is there. */
    @Override
    public void pause() {
        // Availability comes from the TTS engine singleton, not from the player. Unavailable gives
        // the listener (false, -1, message) and available gives (true, 0, empty text); if no
        // listener was set first, the result is dropped.
        boolean available = TtsEngine.getInstance().isAvailable();
        if (listener != null) {
            listener.onResult(available, available ? 0 : -1, available ? "" : "offline engine unavailable");
        }
    }

    /** Lets go of the listeners, which the engine taking over has been given. */
    @Override
    public void resume() {
        player.clearListeners();
    }

    @Override
    public void play(String text) {
        player.speakText(text);
    }

    @Override
    public void stop() {
        player.cancelPending();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** A navigation text with its sound id, for the navigation callback. */
    @Override
    public void setParameter(String text, String soundId) {
        player.playNaviSound(text, soundId);
    }

    @Override
    public void load(String rule) {
        player.addReplaceRule(rule);
    }

    @Override
    public void clear() {
        player.clearReplaceRules();
    }

    @Override
    public String getStringValue(String text, int position) {
        return player.applyReplaceRules(text, position);
    }

    /** The offline engine has one voice: no voice can be set by name. */
    @Override
    public int getIntValue(String voice) {
        return -1;
    }

    @Override
    public void addItem(ResultCallback3 listener) {
        player.addListener(listener);
    }

    @Override
    public void removeItem(ResultCallback3 listener) {
        player.removeListener(listener);
    }

    @Override
    public Set<ResultCallback3> getItems() {
        return player.getListeners();
    }

    @Override
    public void setItems(Set<ResultCallback3> listeners) {
        // Hands the whole set to the player's addListeners. Nothing is cleared here first, so
        // resume is the way to drop earlier listeners.
        player.addListeners(listeners);
    }
}
