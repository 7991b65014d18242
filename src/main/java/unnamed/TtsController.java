/*
 * Chooses between an AliTtsEngine and an XfTtsEngine, forwards playback calls to it, and retries a
 * failed initialization before falling back. The constructor reads the stored "tts" config, builds
 * shared engine parameters and sets initialized from that config. createEngine uses the
 * initialized flag both to pick the engine and to decide whether InitCallback retries. Failed
 * starts retry after 3 s, or when the network returns if none was found, until retryCount reaches
 * maxRetry; then reset swaps in an XfTtsEngine and keeps the listeners. loadPrefs and saveState
 * read and write the voice, ticket and config values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.utils.device.NetworkUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsController {

    /**
     * Set when a retry found no network; NetworkChangeListener consumes it to retry once
     * connectivity returns.
     */
    public final AtomicBoolean retrying = new AtomicBoolean(false);
    public MediaController2 engine;
    public final AppContext host;
    public final NaviCallback options;
    public final int maxRetry;
    public int retryCount;
    public final Context appContext;
    /**
     * True while the Ali engine path is allowed; reset clears it, which also makes isIdle true and
     * isReady false.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public NetworkChangeListener onTtsNetworkListener = null;
    public final RequestParams engineConfig;

    public TtsController(AppContext ctx, NaviCallback naviCallback) {
        this.host = ctx;
        this.appContext = ctx.getContext().getApplicationContext();
        this.options = naviCallback;
        UploadConfig cloudConfig = loadConfig();
        // engineConfig and initialized must be set before createEngine, which reads both.
        engineConfig = buildEngineConfig(cloudConfig);
        maxRetry = cloudConfig.getRetryCount();
        initialized.set(cloudConfig.shouldAllow(ctx));
        engine = createEngine();
    }

    public boolean isReady() {
        return initialized.get() && ready.get();
    }

    public void addListener(ResultCallback3 listener) {
        engine.addItem(listener);
    }

    /**
     * Returns null rather than an empty set when the old engine has no listeners; otherwise it
     * returns a copy, so later changes to the old engine's set do not reach it.
     */
    public final Set<ResultCallback3> copyListeners(MediaController2 oldEngine) {
        Set<ResultCallback3> allListeners = oldEngine.getItems();
        if (allListeners == null || allListeners.isEmpty()) {
            return null;
        } else {
            Set<ResultCallback3> newListeners;
            newListeners = new CopyOnWriteArraySet<>(allListeners);
            return newListeners;
        }
    }

    public void setParam(String key, String value) {
        engine.setParameter(key, value);
    }

    public class NetworkChangeListener implements EngineEventListener {

        @Override
        public void onNetworkChanged(NetworkState networkState) {
            if (networkState != NetworkState.NONE) {
                // Only a retry that stopped for lack of network is resumed, and the flag is
                // cleared first so repeated network events start just one retry.
                if (retrying.get() && !ready.get()) {
                    retrying.set(false);
                    delayRetry(0);
                }
            }
        }
    }

    /**
     * Delay retry.
     *
     * @param delay in milliseconds
     */
    public final void delayRetry(long delay) {
        // Each retryInit that finds a network raises retryCount, and once it equals maxRetry the
        // next request calls reset instead of scheduling. With maxRetry 3, three counted retries
        // run and the fourth request falls back; with maxRetry 0, the first request falls back.
        if (retryCount == maxRetry) {
            reset(null);
            return;
        }
        Schedulers.getMainScheduler().schedule(this::retryInit, delay, TimeUnit.MILLISECONDS);
    }

    private void retryInit() {
        boolean networkConnected = NetworkUtil.isNetworkConnected(appContext);
        TtsBridge.getInstance().sendStatus("retryInit", retryCount, networkConnected + "");
        if (!networkConnected) {
            retrying.set(true);
            return;
        }
        retryCount++;
        // The retry always uses an AliTtsEngine, creating one if the current engine is another
        // kind, and then makes the same pause() call that start() makes.
        if (!(engine instanceof AliTtsEngine)) {
            engine = new AliTtsEngine();
        }
        engine.pause();
    }

    public class InitCallback implements InitListener {
        public final boolean retryOnFailure;

        public InitCallback(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
        }

        @Override
        public void onResult(boolean success, int code, String message) {
            ready.set(success);
            // When initialized was false at creation, only ready is updated. Otherwise, success
            // unregisters the network listener, and failure registers it once and retries after
            // 3000 ms.
            if (!retryOnFailure) return;
            if (success) {
                ServiceLocator.getService(TtsEngineListener.class).removeListener(onTtsNetworkListener);
                onTtsNetworkListener = null;
            } else {
                if (onTtsNetworkListener == null) {
                    onTtsNetworkListener = new NetworkChangeListener();
                    ServiceLocator.getService(TtsEngineListener.class).setListener(onTtsNetworkListener);
                }
                delayRetry(3000L);
            }
        }
    }

    public void saveState() {
        // Writes back the values loadPrefs read; fields not yet loaded are null.
        saveTtsConfig(ttsConfig);
        SettingsStore store = SettingsStore.getInstance();
        store.putString("aliTtsVoice", aliVoice);
        PreferenceProvider cacheProvider = ServiceLocator.getService(PreferenceProvider.class);
        cacheProvider.get(StorageType.SharedPreferences.toString()).putString("tts_ticket", ttsTicket);
    }

    public boolean isIdle() {
        // Idle means either the engine reported a successful init or the Ali path is off, so no
        // init result is awaited.
        return ready.get() || !initialized.get();
    }

    public final UploadConfig loadConfig() {
        String config = loadTtsConfig();
        try {
            // An empty or unparsable stored config falls back to a default UploadConfig.
            return TextUtils.isEmpty(config) ? new UploadConfig() : UploadConfig.fromJson(new JSONObject(config));
        } catch (JSONException e) {
            return new UploadConfig();
        }
    }

    public final RequestParams buildEngineConfig(UploadConfig config) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.withStatusReporter(TtsBridge.getInstance());
        builder.withSettingsStore(SettingsStore.getInstance());
        builder.withCredentialProvider(new StsCredentialProvider(host, config));
        return builder.build();
    }

    public String ttsConfig;
    public String ttsTicket;
    public String aliVoice;

    public void loadPrefs() {
        ttsConfig = loadTtsConfig();
        SettingsStore store = SettingsStore.getInstance();
        aliVoice = store.getString("aliTtsVoice", "aijia");
        PreferenceProvider cacheProvider = ServiceLocator.getService(PreferenceProvider.class);
        ttsTicket = cacheProvider.get(StorageType.SharedPreferences.toString()).getString("tts_ticket", "");
    }

    public static String loadTtsConfig() {
        PreferenceProvider cacheProvider = ServiceLocator.getService(PreferenceProvider.class);
        String config = cacheProvider.get(StorageType.APP_Cloud_Config.toString()).getString("ajx_cloud_nativeDepend", null);
        // Returns the "tts" entry of the stored cloud value as a string, or "" when the value is
        // missing, empty or not JSON.
        if (TextUtils.isEmpty(config)) return "";
        try {
            JSONObject json = new JSONObject(config);
            return json.optString("tts");
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveTtsConfig(String tts) {
        if (TextUtils.isEmpty(tts)) return;
        try {
            JSONObject json = new JSONObject(tts);
            PreferenceProvider cacheProvider = ServiceLocator.getService(PreferenceProvider.class);
            String stored = cacheProvider.get(StorageType.APP_Cloud_Config.toString()).getString("ajx_cloud_nativeDepend", null);
            JSONObject config = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            // Only the "tts" key of the stored value is replaced; any other keys in it are
            // kept.
            config.put("tts", json);
            cacheProvider.get(StorageType.APP_Cloud_Config.toString()).putString("ajx_cloud_nativeDepend", config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final MediaController2 createEngine() {
        // initialized picks the engine: true gives an AliTtsEngine and false an XfTtsEngine, and
        // the same flag decides whether InitCallback retries.
        engine = "aliYun".equals(initialized.get() ? "aliYun" : "xfYun") ? new AliTtsEngine() : new XfTtsEngine();
        engine.init(appContext, engineConfig);
        engine.setListener(new InitCallback(initialized.get()));
        engine.addCallback(options);
        return engine;
    }

    public void stop() {
        engine.stop();
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public void speak(String text) {
        engine.play(text);
    }

    public int getTextIndex(String text) {
        return engine.getIntValue(text);
    }

    public void start() {
        engine.pause();
    }

    public void clear() {
        engine.clear();
    }

    public void queue(String rule) {
        engine.load(rule);
    }

    public void removeListener(ResultCallback3 listener) {
        engine.removeItem(listener);
    }

    public String formatText(String text, int flag) {
        return engine.getStringValue(text, flag);
    }

    public synchronized void reset(ResultCallback resultCallback) {
        initialized.set(false);
        // Listeners are copied before the old engine is resumed and replaced, then handed to the
        // new XfTtsEngine together with options.
        Set<ResultCallback3> listeners = copyListeners(engine);
        engine.resume();
        engine = new XfTtsEngine();
        engine.init(appContext, engineConfig);
        // The fallback engine's init result goes to TtsBridge as "changeXfTts" and to the optional
        // callback; it never updates ready.
        engine.setListener((success, code, message) -> {
            TtsBridge.getInstance().sendStatus("changeXfTts", code, message);
            if (resultCallback != null) {
                resultCallback.onResult(success);
            }
        });
        engine.setItems(listeners);
        engine.addCallback(options);
        engine.pause();
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }
}
