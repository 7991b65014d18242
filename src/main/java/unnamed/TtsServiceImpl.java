package unnamed;

/**
 * The TTS service the app registers (TtsServiceRegistry) for PlayerControl and as a component:
 * each call goes to the app's voice manager (TtsVoiceManager), set up on first use with the app's
 * context; the main view starts its speech engine.
 */
public class TtsServiceImpl extends BaseService implements PlayerControl {
    private TtsVoiceManager voiceManager;

    /** A new start of the app sets its voice up anew, with this start's context. */
    @Override
    public void onAppCreate(AppContext appContext) {
        super.onAppCreate(appContext);
        voiceManager = null;
    }

    @Override
    public void onMainViewCreate(ActivityHost host) {
        super.onMainViewCreate(host);
        voice().release();
    }

    private synchronized TtsVoiceManager voice() {
        if (voiceManager == null) {
            voiceManager = new TtsVoiceManager(mAppContext);
        }
        return voiceManager;
    }

    /** The text as the replace rules for that position make it. */
    @Override
    public String getValue(String key, int index) {
        return voice().getPlayerOption(key, index);
    }

    /** The stored voice's type (1, 2), or -1 while the online engine isn't ready. */
    @Override
    public int getPosition() {
        return voice().getSavedVoiceType();
    }

    /** Sets the voice of the JSON's type: 0 when set. */
    @Override
    public int getTrackIndex(String name) {
        return voice().getVoiceIdFromJson(name);
    }

    @Override
    public boolean isPlaying() {
        return voice().isInitialized();
    }

    /** Whether the online engine was picked and is ready. */
    @Override
    public boolean isReady() {
        return voice().isPlaying();
    }

    @Override
    public void load(String path) {
        voice().speak(path);
    }

    /** Reads the voice settings, before their stores are cleared. */
    @Override
    public void release() {
        voice().pause();
    }

    /** Stops what plays and speaks each text of the JSON array instead. */
    @Override
    public void setSource(String source) {
        voice().replaceQueue(source);
    }

    /** A navigation text with its sound id: it goes to the navigation callback. */
    @Override
    public void setHeader(String name, String value) {
        voice().setOption(name, value);
    }

    @Override
    public void clear() {
        voice().stop();
    }

    /** Speaks each text of the JSON array. */
    @Override
    public void setTag(String tag) {
        voice().enqueueJsonList(tag);
    }

    /** Writes the voice settings back, after their stores were cleared. */
    @Override
    public void start() {
        voice().clearQueue();
    }

    @Override
    public void stop() {
        voice().stop();
    }

    @Override
    public void addCallback(ResultCallback3 playerStateListener) {
        voice().setListener(playerStateListener);
    }

    @Override
    public void removeCallback(ResultCallback3 playerStateListener) {
        voice().removeListener(playerStateListener);
    }

    /** Hears the navigation texts to play, as JSON play requests. */
    @Override
    public void setListener(Callback3 errorListener) {
        voice().setCallback(errorListener);
    }
}
