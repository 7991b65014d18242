package unnamed;

/**
 * The TTS service the app registers (TtsServiceRegistry) for PlayerControl and as a component:
 * callers' texts go to the navi voice player's queue (TtsPlayer), its results back to their
 * callbacks.
 */
public class TtsServiceImpl implements PlayerControl, ServiceMarker {
    private final TtsPlayer player = TtsPlayer.getInstance();
    private ResultCallback3 errorForwarder;

    /** This build's speech engine has one voice and no named voice values. */
    @Override
    public String getValue(String key, int index) {
        return null;
    }

    /** Index of the voice in use; the engine's only voice is 0. */
    @Override
    public int getPosition() {
        return 0;
    }

    /** No named voices: every tag gives -1. */
    @Override
    public int getTrackIndex(String name) {
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isReady() {
        return TtsEngine.getInstance().isAvailable();
    }

    /** Queues a text to speak. */
    @Override
    public void load(String path) {
        player.speakText(path);
    }

    @Override
    public void release() {
        player.paused = true;
    }

    /** Drops what waits and speaks source instead. */
    @Override
    public void setSource(String source) {
        player.cancelPending();
        player.speakText(source);
    }

    /** A navi text with its sound id. */
    @Override
    public void setHeader(String name, String value) {
        player.playNaviSound(name, value);
    }

    @Override
    public void clear() {
        player.cancelPending();
    }

    /** Queues a text from the SDK side. */
    @Override
    public void setTag(String tag) {
        player.speakText(tag);
    }

    /** Resumes after release. */
    @Override
    public void start() {
        player.lock.lock();
        try {
            player.paused = false;
            player.resumeCondition.signalAll();
        } finally {
            player.lock.unlock();
        }
    }

    @Override
    public void stop() {
        player.cancelPending();
    }

    @Override
    public void addCallback(ResultCallback3 playerStateListener) {
        player.addListener(playerStateListener);
    }

    @Override
    public void removeCallback(ResultCallback3 playerStateListener) {
        player.removeListener(playerStateListener);
    }

    /** The error listener hears every text that failed (30002), with its text and code. */
    @Override
    public void setListener(final Callback3 errorListener) {
        if (errorForwarder != null) {
            player.removeListener(errorForwarder);
        }
        errorForwarder = errorListener == null ? null : (key, result) -> {
            if (result != 30001) {
                errorListener.callback(key, result);
            }
        };
        if (errorForwarder != null) {
            player.addListener(errorForwarder);
        }
    }
}
