/*
 * A process-wide manager for a native speech engine (NativeNui in TTS mode). init runs as two
 * asynchronous hops, each on the IO scheduler with results on the main scheduler: first an asset
 * check and ticket fetch, then engine initialization with voice, speed and volume applied. Its
 * outcome is recorded in sdkState and sent to the init listener. speak gives each text a unique
 * utterance id and queues it; engine callbacks stream audio into audioBuffer, and the end, cancel
 * or error events go through finishUtterance, which notifies every listener on the main scheduler.
 * setContextAndIntent must come before init, and speak calls the engine created by init.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mit.nui.Constants;
import com.alibaba.mit.nui.INativeTtsCallback;
import com.alibaba.mit.nui.NativeNui;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsManager {
    /**
     * Receives each init outcome from notifyInitResult.
     */
    public InitListener aiCallback;
    /**
     * Sink that onTtsDataCallback writes synthesized audio chunks into; stop halts it and hasAudio
     * reads its playing state.
     */
    public final AudioPlayer audioBuffer;
    public Context context;
    /**
     * Supplies the persisted voice name (key-value store), the status sink (key-value editor) and
     * the crypto provider used for the ticket and the volume.
     */
    public RequestParams intent;
    public NaviCallback mCallback;
    /**
     * Assigned on the IO scheduler inside initTtsEngine.
     */
    public NativeNui originNuiTask;
    /**
     * Looked up lazily on the first isInCall call that has a context.
     */
    public TelephonyManager telephonyManager;
    // 0 = idle, 1 = initializing, 2 = ready, 3 = failed
    public final AtomicInteger sdkState = new AtomicInteger(0);
    /**
     * Texts requested but not yet finished; it is guarded by its own lock because finishUtterance
     * runs from engine callbacks without holding the manager's lock.
     */
    public final Queue<String> playQueue = new LinkedList<>();
    /**
     * Copy-on-write so dispatchResult can iterate while listeners are added or removed; being a
     * set, a listener registered twice is notified once.
     */
    public final Set<ResultCallback3> resultListeners = new CopyOnWriteArraySet<>();
    // utterance id -> text
    public final ConcurrentHashMap<String, String> inFlight = new ConcurrentHashMap<>();
    /**
     * Rules are consumed: applyReplaceRules removes each one once it has been applied.
     */
    public ArrayList<ReplaceRule> replaceRuleList = new ArrayList<>();

    /**
     * Reads the engine's "error_msg" parameter, used to describe the most recent failed engine
     * call.
     */
    public final String getErrorMsg() {
        return this.originNuiTask.getparamTts("error_msg");
    }

    public TtsManager() {
        this.audioBuffer = new AudioPlayer(24000);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once and thread-safely on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final TtsManager INSTANCE = new TtsManager();

        public static TtsManager getInstance() {
            return INSTANCE;
        }
    }

    public static TtsManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Outcomes: without context and intent it fails with -1; when already ready it reports success
     * again; while state is 1 it returns silently so parallel calls start one chain; from state 0
     * or 3 (failed) it starts a new attempt.
     */
    public synchronized void init() {
        if (this.context != null && this.intent != null) {
            if (!isSdkReady()) {
                if (this.sdkState.get() != 1) {
                    this.sdkState.set(1);
                    // The asset check runs on the IO scheduler and its result arrives on the main
                    // scheduler in onCopyAssetsResult, while any thrown error goes to onInitError.
                    Observable.<Boolean>fromPublisher(emitter -> fetchTicket(emitter)).subscribeOn(TaskExecutor.getIoScheduler()).observeOnDefault(Schedulers.getMainScheduler())
                            .subscribe(result -> onCopyAssetsResult(result), error -> onInitError(error));
                    return;
                }
                return;
            }
            notifyInitResult(true, 0, "mInitialized is true");
            return;
        }
        notifyInitResult(false, -1, "not set config");
    }

    /**
     * Emits only the asset check result; the ticket is fetched afterwards in onCopyAssetsResult.
     */
    private void fetchTicket(ValueSink<Boolean> emitter) throws Throwable {
        emitter.onNext(ResourceCheck.checkAssets(this.context));
    }

    private void onCopyAssetsResult(Boolean assetsReady) throws Throwable {
        if (!assetsReady) {
            notifyInitResult(false, -1, "copyAssetsData error");
        } else {
            TtsTicketManager.fetchTicket(this.context, this.intent.getCryptoProvider(), ticket -> onTicketReceived(ticket));
        }
    }

    /**
     * A null or empty ticket ends init as failed; any other ticket starts the engine hop.
     */
    private void onTicketReceived(String ticket) {
        if (TextUtils.isEmpty(ticket)) {
            notifyInitResult(false, -1, "get ticket failed");
        } else {
            initTtsWithTicket(ticket);
        }
    }

    /**
     * resultCode is the sum emitted by initTtsEngine, so init succeeds only when it is exactly
     * zero.
     */
    private void onInitResult(Integer resultCode) throws Throwable {
        String errorMsg = getErrorMsg();
        notifyInitResult(resultCode.intValue() == 0, resultCode, errorMsg);
    }

    private void onInitError(Throwable error) throws Throwable {
        notifyInitResult(false, -1, error != null ? error.getMessage() : "init  error");
    }

    private void onInitTtsError(Throwable error) throws Throwable {
        notifyInitResult(false, -1, error != null ? error.getMessage() : "initTts  error");
    }

    /**
     * Second asynchronous hop: engine setup runs on the IO scheduler and the code it emits is
     * reported on the main scheduler.
     */
    public final void initTtsWithTicket(String ticket) {
        Observable.<Integer>fromPublisher(emitter -> initTtsEngine(ticket, emitter)).subscribeOn(TaskExecutor.getIoScheduler()).observeOnDefault(Schedulers.getMainScheduler())
                .subscribe(result -> onInitResult(result), error -> onInitTtsError(error));
    }

    /**
     * Only one of the two summed codes can be nonzero: a failed initialize skips applyVoice,
     * leaving voiceResult 0. For example, initialize returning 0 with a missing voice file emits
     * -1, and init fails even though the engine started.
     */
    private void initTtsEngine(String ticket, ValueSink<Integer> emitter) throws Throwable {
        NativeNui nui = this.originNuiTask = new NativeNui(Constants.ModeType.MODE_TTS);
        TtsCallback callback = new TtsCallback();
        int voiceResult = 0;
        int initTts = nui.tts_initialize(callback, ticket, Constants.LogLevel.LOG_LEVEL_ERROR, false);
        if (initTts == 0) {
            voiceResult = applyVoice();
            applySpeedAndVolume();
        } else {
            // After a failed initialize, an empty string is saved in place of the ticket that was
            // used.
            TtsTicketManager.saveTicket("");
        }
        emitter.onNext(initTts + voiceResult);
    }

    /**
     * Null is ignored.
     */
    public void addListener(ResultCallback3 iTtsResultCallback) {
        if (iTtsResultCallback != null) {
            this.resultListeners.add(iTtsResultCallback);
        }
    }

    public void removeListener(ResultCallback3 iTtsResultCallback) {
        if (iTtsResultCallback != null) {
            this.resultListeners.remove(iTtsResultCallback);
        }
    }

    public void clearListeners() {
        this.resultListeners.clear();
    }

    /**
     * Returns the live set, not a copy, so changes made through it affect who is notified.
     */
    public Set<ResultCallback3> getListeners() {
        return this.resultListeners;
    }

    /**
     * A null or empty set is a no-op.
     */
    public void addListeners(Set<ResultCallback3> listeners) {
        if (listeners != null && !listeners.isEmpty()) {
            this.resultListeners.addAll(listeners);
        }
    }

    public void setInitListener(InitListener initCallback) {
        this.aiCallback = initCallback;
    }

    /**
     * The whole method holds the manager lock, so ids and engine calls from concurrent speak calls
     * do not interleave.
     */
    public void speak(String text) {
        synchronized (this) {
            if (isInCall()) {
                // During a phone call the text is reported as not played (30002) and never reaches
                // the engine.
                onUtteranceDone(text, 30002);
                reportStatus("playSound", -1, "call: " + text);
            } else {
                synchronized (this.playQueue) {
                    this.playQueue.add(text);
                }
                long id = System.currentTimeMillis();
                // The id is the current time in milliseconds, bumped until unused, e.g. two calls
                // in millisecond 1000 get ids 1000 and 1001.
                while (this.inFlight.putIfAbsent(String.valueOf(id), text) != null) {
                    id++;
                }
                String utteranceId = String.valueOf(id);
                int startTts = this.originNuiTask.startTts(String.valueOf(1), utteranceId, text);
                if (startTts != 0) {
                    // A rejected start is finished at once with 30002, which also removes the text
                    // from playQueue and notifies listeners.
                    finishUtterance(utteranceId, 30002);
                    reportStatus("startTts", startTts, text + ": " + getErrorMsg());
                }
            }
        }
    }

    /**
     * Order matters: inFlight is cleared first, so the cancel events the engine sends afterwards
     * hit finishUtterance's empty check and are not reported a second time.
     */
    public void stop() {
        synchronized (this) {
            if (!isSdkReady()) {
                reportStatus("clear", -1, "not init");
                return;
            }
            this.inFlight.clear();
            synchronized (this.playQueue) {
                for (String queuedText : this.playQueue) {
                    // Each queued text is reported as not played (30002) before the queue is
                    // emptied.
                    onUtteranceDone(queuedText, 30002);
                }
                this.playQueue.clear();
            }
            int cancelTts = this.originNuiTask.cancelTts("");
            if (cancelTts != 0) {
                reportStatus("cancelTts", cancelTts, getErrorMsg());
            }
            this.audioBuffer.stop();
        }
    }

    public void setNaviCallback(NaviCallback naviCallback) {
        synchronized (this) {
            this.mCallback = naviCallback;
        }
    }

    public boolean hasAudio() {
        boolean isPlaying;
        synchronized (this) {
            isPlaying = this.audioBuffer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * Without a navi callback, or with empty text, the request is handed to the key-value editor
     * instead; with a null callback, put drops the naviCallBack key. Otherwise a message with
     * priority 1000 and expDate 90000 goes to the callback. JSON errors are swallowed.
     */
    public void playNaviTts(String soundText, String soundId) {
        synchronized (this) {
            try {
                JSONObject request = new JSONObject();
                if (this.mCallback == null || TextUtils.isEmpty(soundText)) {
                    request.put("action", "playNaviTTS");
                    request.put("soundStr", soundText);
                    request.put("soundId", soundId);
                    request.put("naviCallBack", this.mCallback);
                    this.intent.getKeyValueEditor().remove(request.toString());
                } else {
                    request.put("ttsPlayType", 1);
                    request.put("content", soundText);
                    request.put("soundId", soundId);
                    request.put("url", "");
                    request.put("priority", 1000);
                    request.put("expDate", 90000);
                    this.mCallback.onMessage(request.toString());
                }
            } catch (Exception unused) {
            }
        }
    }

    public void addReplaceRule(String ruleText) {
        synchronized (this) {
            this.replaceRuleList.add(ReplaceRule.parse(ruleText));
        }
    }

    public void clearReplaceRules() {
        synchronized (this) {
            this.replaceRuleList.clear();
        }
    }

    /**
     * Walks the rules from last to first so removing index size never shifts a rule not yet
     * visited. Type 0 ignores position; for example, rule "foo" to "bar" turns "foo foo" into "bar
     * foo" and is dropped. Rules of other types stay. If an exception occurs, the text as changed
     * so far is returned.
     */
    public String applyReplaceRules(String text, int position) {
        synchronized (this) {
            try {
                ArrayList<ReplaceRule> rules = this.replaceRuleList;
                for (int size = rules.size() - 1; size >= 0; size--) {
                    ReplaceRule replaceRule = rules.get(size);
                    // contains tests the pattern literally, and replaceFirst is given the
                    // quoted pattern and replacement so both are taken literally too.
                    if (replaceRule.type == 0 && text.contains(replaceRule.pattern)) {
                        text = text.replaceFirst(Pattern.quote(replaceRule.pattern), Matcher.quoteReplacement(replaceRule.replacement));
                        this.replaceRuleList.remove(size);
                    } else if (replaceRule.type == 1 || replaceRule.type == 2) {
                        // Prefix and suffix rules fire only for the matching position; other
                        // positions leave them in the list.
                        if (replaceRule.priority == position) {
                            // type 1 prepends, type 2 appends
                            if (replaceRule.type == 1) {
                                text = replaceRule.replacement.concat(text);
                            } else {
                                text = text.concat(replaceRule.replacement);
                            }
                            this.replaceRuleList.remove(size);
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return text;
    }

    /**
     * On success the name is saved under "aliTtsVoice" so that applyVoice reads it at the next
     * init; a nonzero engine code is returned unchanged.
     */
    public int setVoice(String voiceName) {
        File voiceFile = VoiceFiles.getVoiceFile(this.context, voiceName);
        if (!voiceFile.exists()) {
            reportStatus("setVoice", -1, "file not exists");
            return -1;
        }
        int result = this.originNuiTask.setparamTts("extend_font_name", voiceFile.getAbsolutePath());
        if (result == 0) {
            this.intent.getKeyValueStore().putString("aliTtsVoice", voiceName);
            return 0;
        }
        return result;
    }

    /**
     * Only the stored name "aiqi" selects a named voice file; any other name, including the
     * default "aijia" or one saved by setVoice, uses the default voice file.
     */
    public final int applyVoice() {
        String voiceName = this.intent.getKeyValueStore().getString("aliTtsVoice", "aijia");
        File defaultVoiceFile = VoiceFiles.getDefaultVoiceFile(this.context);
        if ("aiqi".equals(voiceName)) {
            defaultVoiceFile = VoiceFiles.getVoiceFile(this.context, "aiqi");
        }
        if (!defaultVoiceFile.exists()) {
            reportStatus("setVoice", -1, "file not exists");
            return -1;
        }
        int result = this.originNuiTask.setparamTts("extend_font_name", defaultVoiceFile.getAbsolutePath());
        return result != 0 ? result : 0;
    }

    public final void applySpeedAndVolume() {
        this.originNuiTask.setparamTts("speed_level", "1.0");
        // Speed is fixed at 1.0, and the volume comes from the crypto provider's getIv value,
        // falling back to "1.0" when that is empty.
        String mic = this.intent.getCryptoProvider().getIv();
        if (TextUtils.isEmpty(mic)) {
            mic = "1.0";
        }
        this.originNuiTask.setparamTts("volume", mic);
    }

    public RequestParams getIntent() {
        return this.intent;
    }

    /**
     * Must be called before init, which otherwise fails with "not set config".
     */
    public void setContextAndIntent(Context context, RequestParams requestParams) {
        this.context = context;
        this.intent = requestParams;
    }

    public final boolean isSdkReady() {
        return this.sdkState.get() == 2;
    }

    /**
     * Success sets state 2; failure sets 3, which lets a later init retry.
     */
    public final void notifyInitResult(boolean success, int code, String message) {
        this.sdkState.set(success ? 2 : 3);
        if (this.aiCallback != null) {
            this.aiCallback.onResult(success, code, message);
        }
        reportStatus("init", code, message);
    }

    /**
     * Emits JSON with the code and message nested as a string, e.g. reportStatus("clear", -1, "not
     * init") produces {"action":"clear","value":"{\"code\":-1,\"msg\":\"not init\"}"}. It does
     * nothing without an intent or editor.
     */
    public final void reportStatus(String action, int code, String message) {
        if (this.intent == null || this.intent.getKeyValueEditor() == null) {
            return;
        }
        try {
            JSONObject status = new JSONObject();
            status.put("action", action);
            JSONObject value = new JSONObject();
            value.put("code", code);
            value.put("msg", message);
            status.put("value", value.toString());
            this.intent.getKeyValueEditor().remove(status.toString());
        } catch (JSONException e) {
            ErrorReporter4.report(e);
        }
    }

    /**
     * Maps engine events to playback and results; taskId is looked up in inFlight, so it has to be
     * the utterance id given to startTts.
     */
    public class TtsCallback implements INativeTtsCallback {
        public TtsCallback() {
        }

        @Override
        public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String taskId, int code) {
            switch (ttsEvent) {
                // Start and resume only begin playback, and a failed play is reported as a status
                // without finishing the utterance.
                case TTS_EVENT_START:
                case TTS_EVENT_RESUME:
                    if (!TtsManager.this.audioBuffer.play()) {
                        TtsManager.this.reportStatus("ttsEvent", -1, "play fail");
                        return;
                    }
                    return;
                // A normal end completes the utterance with 30001, the one code that counts as
                // played.
                case TTS_EVENT_END:
                    TtsManager.this.finishUtterance(taskId, 30001);
                    return;
                case TTS_EVENT_CANCEL:
                // Cancel and error both fall through to finish the utterance with 30002, and only
                // error also reports the engine's message.
                case TTS_EVENT_ERROR:
                    break;
                default:
                    return;
            }
            TtsManager.this.finishUtterance(taskId, 30002);
            if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                TtsManager.this.reportStatus("ttsEvent", code, TtsManager.this.getErrorMsg());
            }
        }

        @Override
        public void onTtsVolCallback(int volume) {
        }

        @Override
        public void onTtsDataCallback(String info, int infoLen, byte[] data) {
            // Empty chunks are reported and nothing is written to the player.
            if (data == null || data.length == 0) {
                TtsManager.this.reportStatus("onTtsDataCallback", -1, "data is null");
            } else {
                TtsManager.this.audioBuffer.writeData(data);
            }
        }
    }

    /**
     * Any call state other than 0 (idle) counts as in call; without a context or telephony service
     * it returns false.
     */
    public final boolean isInCall() {
        if (this.telephonyManager == null && this.context != null) {
            this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        }
        return (this.telephonyManager == null || this.telephonyManager.getCallState() == 0) ? false : true;
    }

    public final void finishUtterance(String utteranceId, int resultCode) {
        // After stop has cleared inFlight, late events return here silently.
        if (this.inFlight.isEmpty()) {
            return;
        }
        String text = this.inFlight.remove(utteranceId);
        // An unknown id only produces a status report, and no listener is notified.
        if (text == null) {
            reportStatus("onTtsConvertEnd", -1, "text is null");
            return;
        }
        synchronized (this.playQueue) {
            // Removes one matching entry, so two identical queued texts are finished one at a
            // time.
            this.playQueue.remove(text);
        }
        onUtteranceDone(text, resultCode);
    }

    public final void onUtteranceDone(String text, int resultCode) {
        // Any code other than 30001 also sends a fixed action record to the editor's removeSecure.
        if (this.intent != null && this.intent.getKeyValueEditor() != null && resultCode != 30001) {
            try {
                JSONObject action = new JSONObject();
                action.put("actionCode", "111109002");
                this.intent.getKeyValueEditor().removeSecure(action.toString());
            } catch (JSONException e) {
            }
        }
        // Listeners are notified on the main scheduler no matter which thread finished the
        // utterance, such as the engine's callback thread.
        Schedulers.getMainScheduler().post(() -> dispatchResult(text, resultCode));
    }

    private void dispatchResult(String text, int resultCode) {
        for (ResultCallback3 iTtsResultCallback : this.resultListeners) {
            if (iTtsResultCallback != null) {
                iTtsResultCallback.onResult(text, resultCode);
            }
        }
    }
}
