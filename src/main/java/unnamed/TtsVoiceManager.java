/*
 * Wraps a TtsController so callers can speak text, queue audio, set parameters and query voices,
 * while CallbackForwarder relays controller messages to a replaceable Callback3. Speaking,
 * queueing and setting options share one pattern: act at once when the controller is idle,
 * otherwise ask it to reset and perform the same action in the reset callback. The JSON helpers
 * turn an array of strings into successive speak calls, and the voice helpers map between the
 * names aijia and aiqi and the numbers 1 and 2.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtsVoiceManager {

    public final TtsController player;
    public Callback3 callback;

    public TtsVoiceManager(AppContext appContext) {
        // The forwarder reads callback on every message, so setCallback may come after
        // construction and a null callback simply drops messages.
        this.player = new TtsController(appContext, new CallbackForwarder());
    }

    public void setListener(ResultCallback3 listener) {
        this.player.addListener(listener);
    }

    public void stop() {
        this.player.stop();
    }

    public void release() {
        this.player.start();
    }

    public void removeListener(ResultCallback3 listener) {
        this.player.removeListener(listener);
    }

    /**
     * Empty input leaves current playback untouched; otherwise playback is stopped before the new
     * items are spoken.
     */
    public void replaceQueue(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            stop();
            enqueueJsonArray(jsonString);
        }
    }

    public void speak(String text) {
        if (this.player.isIdle()) {
            this.player.speak(text);
        } else {
            // speakWithFlag does not consult the flag passed back by reset, so the text is spoken
            // whatever readiness the reset reports.
            this.player.reset(isReady -> speakWithFlag(text, isReady));
        }
    }

    public String getPlayerOption(String key, int defaultValue) {
        return this.player.formatText(key, defaultValue);
    }

    public boolean isPlaying() {
        return this.player.isReady();
    }

    /**
     * A malformed array, or an element that getString rejects, ends the loop silently; earlier
     * elements have already reached speak.
     */
    public final void enqueueJsonArray(String jsonString) {
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                speak(array.getString(i));
            }
        } catch (JSONException ignored) {}
    }

    public void playAudio(String text) {
        if (this.player.isIdle()) {
            this.player.queue(text);
        } else {
            this.player.reset(isReady -> playWithFlag(text, isReady));
        }
    }

    public void setOption(String key, String value) {
        if (this.player.isIdle()) {
            this.player.setParam(key, value);
        } else {
            this.player.reset(isReady -> setOptionWithFlag(key, value, isReady));
        }
    }

    public void destroy() {
        this.player.clear();
    }

    /**
     * Empty input returns -2; type 1 selects aijia, type 2 aiqi, and anything else, including
     * unparsable JSON, passes an empty name to getTextIndex.
     */
    public int getVoiceIdFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return -2;
        }

        int type = 0;
        try {
            type = new JSONObject(jsonString).optInt("type");
        } catch (Exception ignored) {}

        String voiceId = "";
        if (type == 1) {
            voiceId = "aijia";
        } else if (type == 2) {
            voiceId = "aiqi";
        }

        return this.player.getTextIndex(voiceId);
    }

    public void enqueueJsonList(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            enqueueJsonArray(jsonString);
        }
    }

    public void pause() {
        this.player.loadPrefs();
    }

    public void setCallback(Callback3 callback) {
        this.callback = callback;
    }

    public void clearQueue() {
        this.player.saveState();
    }

    public boolean isInitialized() {
        return this.player.isPlaying();
    }

    /**
     * Returns -1 when PlayerControl is not ready or the stored name is unknown; with nothing
     * stored, the default aijia gives 1.
     */
    public int getSavedVoiceType() {
        if (!ServiceLocator2.getService(PlayerControl.class).isReady()) {
            return -1;
        }

        SettingsStore store = SettingsStore.getInstance();
        String voice = store.getString("aliTtsVoice", "aijia");
        if ("aijia".equals(voice)) {
            return 1;
        }
        if ("aiqi".equals(voice)) {
            return 2;
        }
        return -1;
    }

    private void playWithFlag(String text, boolean shouldPlay) {
        this.player.queue(text);
    }

    private void speakWithFlag(String text, boolean hasError) {
        this.player.speak(text);
    }

    private void setOptionWithFlag(String key, String value, boolean removeFirst) {
        this.player.setParam(key, value);
    }

    public class CallbackForwarder implements NaviCallback {
        @Override
        public void onMessage(String result) {
            if (TtsVoiceManager.this.callback != null) {
                TtsVoiceManager.this.callback.callback(result);
            }
        }
    }
}
