/*
 * Queues text-to-speech playback on a single-worker PriorityExecutor and reports each outcome to
 * registered ResultCallback3 listeners with a numeric code. playSound filters a request by call
 * state, priority and emptiness, preprocesses the text through TtsEngine, records it in
 * pendingQueue and schedules speakTextInternal; the first request that gets that far also creates
 * the executor and registers the phone-state listener. speakTextInternal takes audio focus, blocks
 * while paused, then plays a marker, a Speex file or engine speech, each branch dropping its text
 * from pendingQueue when done. An incoming or active call empties the queue through cancelPending.
 * Event reports go to a KeyValueEditor found through ServiceLocator2 when that service exists.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.gauss.recorder.SpeexPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播音播放工具类
 */
public class TtsPlayer {
    public static final String TAG = "b01";
    /**
     * Priority used by speakText; playSound rejects any priority below minPriority, which starts
     * at this value.
     */
    public static int DEFAULT_PRIORITY = 0;
    /**
     * Main-looper handler used to build the phone listener and to deliver the completion code of
     * engine speech on the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface OnCompleteListener2 {
        void onComplete();
    }

    public interface PhoneStateCallback {
        void onPhoneState(int state);
    }

    /**
     * The static field is created when this holder class is first initialized, which the JVM
     * performs once under its class-initialization lock.
     */
    public static class InstanceHolder {
        public static TtsPlayer instance = new TtsPlayer();

        public static TtsPlayer getInstance() {
            return instance;
        }
    }

    /**
     * 本地单例模式的实例
     */
    public static TtsPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 用于调度的单线程池
     */
    public PriorityExecutor executor;
    /**
     * 待处理的任务队列
     */
    public final Queue<String> pendingQueue = new LinkedList<>();

    /**
     * notifyListeners also holds this set's monitor while iterating, so add, remove and clear wait
     * for a notification round to finish.
     */
    public final Set<ResultCallback3> listeners = new CopyOnWriteArraySet<>();// 回调列表  线程安全

    /**
     * 播音在准备的时候会调用
     */
    public OnCompleteListener2 prepareCallback;
    /**
     * When true, speakTextInternal blocks on resumeCondition before playing; the flag is
     * re-checked after each wake-up.
     */
    public boolean paused;
    /**
     * Guards resumeCondition; a thread must hold this lock to await or signal it.
     */
    public final Lock lock;
    public final Condition resumeCondition;

    /**
     * Set by the phone listener; playSound checks TelephonyManager directly and only logs this
     * flag.
     */
    public boolean inCall;//电话状态标记
    /**
     * When false, playSound rejects every request while the call state is not idle; when true,
     * speech can continue, and on API 26+ a new call stops and resets the engine.
     */
    public boolean allowDuringCall = false;
    /**
     * Asks for speakerphone routing; applySpeakerMode clears it once its mode switch runs without
     * an exception.
     */
    public boolean speakerPending;
    /**
     * Together with an active call and allowDuringCall, makes the next playSound speak a
     * placeholder first and the real text afterwards; playSound resets it after every enqueue.
     */
    public boolean secondPending;
    /**
     * Only read in a log line when a request is rejected for low priority.
     */
    public boolean interrupted;
    //低于该优先级的播音不会播放
    public int minPriority = DEFAULT_PRIORITY;
    /**
     * Static, so every instance shares the TelephonyManager that playSound fetches lazily.
     */
    public static TelephonyManager telephonyManager = null;

    /**
     * Reads the TTSMixedMusicMode flag, passing true as the fallback value.
     */
    public static boolean isTtsMixedMusicMode(){
        return getKeyValueStore().getBoolean("TTSMixedMusicMode", true);
    }

    public static KeyValueStore2 getKeyValueStore() {
        return ServiceLocator2.getService(KeyValueStore2.class);
    }

    /**
     * Creates the pause lock with its condition and starts with no speaker or second-pass request
     * pending.
     */
    public TtsPlayer() {
        isTtsMixedMusicMode();
        lock = new ReentrantLock();
        resumeCondition = lock.newCondition();
        speakerPending = false;
        secondPending = false;
    }

    public void setNaviCallback(NaviCallback naviCallback) {
        this.naviCallback = naviCallback;
    }

    /**
     * When set, playNaviSound sends non-empty text to it as a JSON message instead of through
     * sendNaviMessage.
     */
    public NaviCallback naviCallback = null;

    /**
     * 添加后需要处理的列表
     *
     * @param callbacks 完成后需要响应的
     */
    public void addListeners(Set<ResultCallback3> callbacks) {
        // Null or empty sets are ignored; duplicates collapse because listeners is a set.
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        synchronized (listeners) {
            listeners.addAll(callbacks);
        }
    }

    public void addListener(ResultCallback3 listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultCallback3 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public Set<ResultCallback3> getListeners() {
        return listeners;
    }

    private static final String TTS_EVENT = "playNaviTTS";

    /**
     * Builds one of two JSON messages: with a navigation callback and non-empty text, a playback
     * request (ttsPlayType 1, priority 1000, expDate 90000) goes to naviCallback.onMessage;
     * otherwise an action record naming playNaviTTS goes to sendNaviMessage. Any exception,
     * including one thrown by the callback, is swallowed.
     */
    public synchronized void playNaviSound(String soundStr, String soundId) {
        try {
            JSONObject object = new JSONObject();
            if (naviCallback != null && !TextUtils.isEmpty(soundStr)) {
                object.put("ttsPlayType", 1);
                object.put("content", soundStr);
                object.put("soundId", soundId);
                object.put("url", "");
                object.put("priority", 1000);
                object.put("expDate", 90000);
                naviCallback.onMessage(object.toString());
            } else {
                object.put("action", TTS_EVENT);
                object.put("soundStr", soundStr);
                object.put("soundId", soundId);
                object.put("naviCallBack", naviCallback);
                sendNaviMessage(object.toString());
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Hands the JSON string to KeyValueEditor.clearKey; without that service the message is
     * dropped silently.
     */
    public final void sendNaviMessage(String value) {
        KeyValueEditor editor = ServiceLocator2.getService(KeyValueEditor.class);
        if (editor != null) {
            editor.clearKey(value);
        }
    }

    /**
     * 取消所有等待回调 并清空未播放的任务
     */
    public void cancelPending() {
        if (executor != null) {
            executor.clearQueue();
        }
        // Every text still waiting is reported with code 30002 before the queue is emptied, so
        // listeners learn which requests will not play.
        synchronized (pendingQueue) {
            //通知所有消息播放失败
            for (String task : pendingQueue) {
                notifyListeners(task, 30002);
            }
            pendingQueue.clear();
        }
        if (TtsEngine.getInstance().isAvailable()) {
            TtsEngine.getInstance().stop();
        }
    }

    /**
     * Requests audio focus for the application context; speakTextInternal pairs this with
     * releaseResources in its finally block.
     */
    public final void prepareAudio() {
        AudioFocusHelper.requestFocus(getAppContext(), false);
    }

    public final void releaseResources() {
        AudioFocusHelper.abandonFocus(getAppContext());
    }

    public void clearReplaceRules() {
        replaceRules.clear();
    }

    /**
     * Parsed rules are appended at the end; applyReplaceRules walks the list from the end, so the
     * newest rule is tried first.
     */
    public void addReplaceRule(String ruleText) {
        replaceRules.add(ReplaceRule.parse(ruleText));
    }

    public ArrayList<ReplaceRule> replaceRules = new ArrayList<>();

    /**
     * 播音入口
     */
    public synchronized void speakText(String text) {
        playSound(text, DEFAULT_PRIORITY);
    }

    /**
     * Applies and consumes one-shot text rules: type 1 prepends and type 2 appends its replacement
     * when rule.priority equals level. Example: with a type 2 rule whose replacement is "!" and
     * priority 3, applyReplaceRules("Turn left", 3) returns "Turn left!" and removes that rule,
     * while level 2 leaves text and rule unchanged. An exception stops the scan and returns the
     * text as changed so far.
     */
    public String applyReplaceRules(String data, int level) {
        try {
            ArrayList<ReplaceRule> replaceRules = this.replaceRules;
            // Walking backwards keeps the indices still to be visited valid when a rule is removed
            // by index.
            for (int i = replaceRules.size() - 1; i >= 0; i--) {
                ReplaceRule rule = replaceRules.get(i);
                // A type 0 rule fires once. Pattern and replacement are taken literally, and the
                // rule is dropped after its first match.
                if (rule.type == 0 && data.contains(rule.pattern)) {
                    data = data.replaceFirst(Pattern.quote(rule.pattern), Matcher.quoteReplacement(rule.replacement));
                    getInstance().replaceRules.remove(i);
                } else if ((rule.type == 1 || rule.type == 2) && rule.priority == level) {
                    if (rule.type == 1) {
                        data = rule.replacement.concat(data);
                    } else {
                        data = data.concat(rule.replacement);
                    }
                    getInstance().replaceRules.remove(i);
                }
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    public PhoneStateListener phoneStateListener;

    /**
     * Builds the call-state listener on the main thread, where a Looper exists for
     * PhoneStateListener callbacks, then registers it with TelephonyManager. playSound calls this
     * once, when it first creates the executor.
     */
    public final void registerPhoneStateListener() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext(TtsPlayer.this);
                if (context == null) {
                    return;
                }
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        PhoneStateCallback callback = null;
                        // The callback is held weakly, so a collected callback is simply skipped.
                        if (phoneCallbackRef != null) {
                            callback = phoneCallbackRef.get();
                        }
                        LogUtil.debug(getTag(), "phoneState " + state);
                        switch (state) {
                            case 0: //挂断
                                if (callback != null) {
                                    callback.onPhoneState(state);
                                }
                                TtsPlayer.this.inCall = false;
                                Map<String, String> hangUpData = new HashMap<>();
                                hangUpData.put("action", "挂断电话");
                                reportEvent(TtsPlayer.this, hangUpData);
                                break;
                            case 1: //来电
                            case 2: //拨打或通话中
                                if (callback != null) {
                                    callback.onPhoneState(state);
                                }
                                inCall = true;
                                // Cancelling here reports every queued text as failed instead of
                                // letting it play during the call.
                                TtsPlayer.this.cancelPending();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getAllowDuringCall(TtsPlayer.this)) {
                                    TtsEngine.getInstance().stop();
                                    TtsEngine.getInstance().reset();
                                }
                                Map<String, String> data = new HashMap<>();
                                data.put("action", state == 1 ? "电话进来" : "拨打电话");
                                reportEvent(TtsPlayer.this, data);
                                break;
                            // Any other state value clears inCall without notifying the callback
                            // or reporting an event.
                            default:
                                TtsPlayer.this.inCall = false;
                                break;
                        }
                    }
                };
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    telephonyManager.listen(getPhoneStateListener(TtsPlayer.this), 32);
                }
            }
        });
    }

    /**
     * A weak reference does not keep the phone-state callback alive through this long-lived
     * singleton.
     */
    public WeakReference<PhoneStateCallback> phoneCallbackRef;

    /**
     * 播放音频文件
     */
    public final void playSpeexFile(final String fileName, final String text) {
        // Plays the file synchronously; on finish the listener stops the player, reports the text
        // with code 30001 and removes it from pendingQueue. Errors while creating or starting the
        // player are swallowed without notifying listeners.
        try {
            final SpeexPlayer player = new SpeexPlayer(fileName);
            player.setPlayListener(new SpeexPlayer.o0o0o() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    stopPlayer(TtsPlayer.this, player);
                    notifyError(TtsPlayer.this, text, 30001);
                    synchronized (getPendingQueue(TtsPlayer.this)) {
                        getPendingQueue(TtsPlayer.this).remove(text);
                    }
                }
            });
            player.syncStartPlay();
        } catch (Exception ignored) {
        }
    }

    public final void stopPlayback(SpeexPlayer speexPlayer) {
        if (speexPlayer != null) {
            speexPlayer.stopPlay();
        }
    }

    /**
     * Runs on the executor thread for one queued text. Empty text is reported with 30002 at once;
     * any exception while playing is reported with 30002 plus a playTTS event and a playTTSError
     * record.
     */
    public final void speakTextInternal(final String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                notifyListeners(text, 30002);
                return;
            }
            if (TtsEngine.getInstance().getState() != 2) {
                TtsEngine.getInstance().reset();
            }
            // Audio focus is taken before the pause wait, and the finally block gives it back on
            // every exit path, including the early return for empty text.
            prepareAudio();
            if (prepareCallback != null) {
                prepareCallback.onComplete();
            }
            //等待 当暂停播放时，在继续播放之前一直等待
            while (paused) {
                LogUtil.debug(TAG, "pause");
                lock.lock();
                try {
                    // Awaiting releases lock until another thread signals resumeCondition; the
                    // outer while then re-reads paused, so a wake-up while still paused waits
                    // again. An interrupt here lands in the catch below as a 30002 failure.
                    resumeCondition.await();
                } finally {
                    lock.unlock();
                }
            }
            // Speaker routing is applied after the pause wait, just before the sound starts.
            if (speakerPending) {
                applySpeakerMode();
            }
            // The navigation end marker plays nothing: it leaves pendingQueue and the worker
            // sleeps 300 ms before the next task.
            if ("SOUND_NAVI_END".equalsIgnoreCase(text)) {
                synchronized (pendingQueue) {
                    pendingQueue.remove(text);
                }
                Thread.sleep(300);
            } else if (text.startsWith(">>CustomizedSound:")) {
                final String file = text.replace(">>CustomizedSound:", "");
                LogUtil.debug(TAG, "playSoundFile " + file);
                playSpeexFile(file, text);
            } else if (TtsEngine.getInstance().isAvailable()) {
                LogUtil.debug(TAG, "TTS_Txt_Ex " + text);
                System.currentTimeMillis();
                TtsEngine.getInstance().speak(getAppContext(), text);
                // Completion code 30001 is posted to the main thread rather than delivered on this
                // worker thread.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(TtsPlayer.this, text, 30001);
                    }
                });
                TtsEngine.getInstance().finishSpeak();
                // Removal waits until finishSpeak returns, so cancelPending still reports this
                // text until then.
                synchronized (pendingQueue) {
                    pendingQueue.remove(text);
                }
            }
        } catch (Exception e) {
            notifyListeners(text, 30002);
            Map<String, String> data = new HashMap<>();
            data.put("action", "playTTS");
            data.put("value", text);
            data.put("value1", Log.getStackTraceString(e));
            putEvent(data);
            try {
                JSONObject object = new JSONObject();
                object.put("msg", Log.getStackTraceString(e));
                object.put("text", text);
                sendTtsEvent("playTTSError", object.toString());
            } catch (JSONException ignored) {
            }
        } finally {
            releaseResources();
        }
    }

    /**
     * Writes the event map through KeyValueEditor.putAll; nothing is written when the service is
     * missing.
     */
    public final void putEvent(Map<String, String> data) {
        KeyValueEditor worker2Editor = ServiceLocator2.getService(KeyValueEditor.class);
        if (worker2Editor != null) {
            worker2Editor.putAll(data);
        }
    }

    /**
     * Example: if the engine reports play state 1 but the executor is not saturated, isPlaying is
     * true yet false is returned; with an idle engine and a saturated executor, true is returned.
     */
    public synchronized boolean isPlaying() {
        int native_state = TtsEngine.getInstance().getPlayState();
        boolean singleThreadExecutorPlaying = executor != null && executor.isSaturated();
        boolean loadOfflineTTSPlaying = native_state == 1;// TTS正在播报
        boolean isPlaying = loadOfflineTTSPlaying || singleThreadExecutorPlaying;
        logDebug("TTS正在播报 -> JniIsPlaying: " + native_state + ", " + (executor == null ? "singleThreadExecutor = null" : singleThreadExecutorPlaying));
        // 最终结果只取决于线程池的状态
        if (isPlaying) {
            return singleThreadExecutorPlaying;
        }
        return isPlaying;
    }

    /**
     * Passes the message, prefixed with PlaySoundUtils:, to KeyValueEditor.removeSecure when that
     * service exists.
     */
    public final void logDebug(String value) {
        KeyValueEditor worker2Editor = ServiceLocator2.getService(KeyValueEditor.class);
        if (worker2Editor != null) {
            worker2Editor.removeSecure("PlaySoundUtils:" + value);
        }
    }

    public final Context getAppContext() {
        return com.valdevia.global.AMapAppGlobal.getApplication();
    }

    /**
     * 获取context句柄
     */
    public static Context getContext(TtsPlayer self) {
        // These static bridges let the anonymous listeners and runnables reach instance members
        // through an explicit TtsPlayer argument.
        return self.getAppContext();
    }

    public static boolean getAllowDuringCall(TtsPlayer self) {
        return self.allowDuringCall;
    }

    public static void reportEvent(TtsPlayer self, Map<String, String> data) {
        self.putEvent(data);
    }

    public static PhoneStateListener getPhoneStateListener(TtsPlayer self) {
        return self.phoneStateListener;
    }

    public static void notifyError(TtsPlayer self, String text, int code) {
        self.notifyListeners(text, code);
    }

    public static PhoneStateListener setPhoneStateListener(TtsPlayer self, PhoneStateListener listener) {
        self.phoneStateListener = listener;
        return listener;
    }

    public static void runSpeakText(TtsPlayer self, String text) {
        self.speakTextInternal(text);
    }

    public static Queue<String> getPendingQueue(TtsPlayer self) {
        return self.pendingQueue;
    }

    public static boolean setInCall(TtsPlayer self, boolean inCall) {
        self.inCall = inCall;
        return inCall;
    }

    public static void stopPlayer(TtsPlayer self, SpeexPlayer player) {
        self.stopPlayback(player);
    }

    public static WeakReference<PhoneStateCallback> getPhoneCallbackRef(TtsPlayer self) {
        return self.phoneCallbackRef;
    }

    public static void sendEvent(TtsPlayer self, String action, String valueJson) {
        self.sendTtsEvent(action, valueJson);
    }

    /**
     * Re-checks speakerPending under the instance monitor, because speakTextInternal reads it
     * without that lock. Nothing changes while music is active. API 14 to 20 switch to
     * MODE_IN_CALL and API 21+ to MODE_IN_COMMUNICATION; the speakerphone is turned on only if the
     * device was already in that mode or the mode actually changed. An exception leaves
     * speakerPending set, so the next utterance tries again.
     */
    public final void applySpeakerMode() {
        synchronized (TtsPlayer.this) {
            if (!speakerPending) {
                return;
            }

            AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null || audioManager.isMusicActive()) {
                return;
            }
            try {
                final int curMode = audioManager.getMode();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    if (curMode == AudioManager.MODE_IN_CALL || isModeChanged(curMode, audioManager)) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    if (curMode == AudioManager.MODE_IN_COMMUNICATION || isModeChanged(curMode, audioManager)) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
                // Below API 14 no mode is set, yet the request is still cleared here.
                speakerPending = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Example: curMode MODE_NORMAL with getMode now returning MODE_IN_COMMUNICATION gives true; a
     * null manager gives false.
     */
    public final synchronized boolean isModeChanged(int curMode, AudioManager audioManager) {
        return audioManager != null && (curMode != audioManager.getMode());
    }

    /**
     * Stores valueJson under the action key through putSecureString when the service exists.
     */
    public final void sendTtsEvent(String action, String valueJson) {
        KeyValueEditor worker2Editor = ServiceLocator2.getService(KeyValueEditor.class);
        if (worker2Editor != null) {
            worker2Editor.putSecureString(action, valueJson);
        }
    }

    /**
     * 通知所有回调播放结果，非成功结果时另行上报
     */
    public final void notifyListeners(String text, int code) {
        // Any code other than 30001 also writes a sendAction record with actionCode 111109002
        // before the listeners run. Null entries are skipped, and listeners run on whichever
        // thread calls this.
        KeyValueEditor worker2Editor = ServiceLocator2.getService(KeyValueEditor.class);
        if (worker2Editor != null && code != 30001) {
            try {
                JSONObject object = new JSONObject();
                object.put("actionCode", "111109002");
                worker2Editor.putSecureString("sendAction", object.toString());
            } catch (JSONException ignored) {
            }
        }
        synchronized (listeners) {
            for (ResultCallback3 listener : listeners) {
                if (listener != null) {
                    listener.onResult(text, code);
                }
            }
        }
    }

    /**
     * 添加播音任务队列
     */
    public synchronized void playSound(final String originalText, final int priority) {
        logDebug("playSound    " + originalText);
        String baseStr = originalText;
        //接电话时挤掉其他播音
        if (telephonyManager == null) {
            // Looked up once and cached in the static field for later calls.
            telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE && !allowDuringCall) {
            logDebug("playSound->error status1: " + inCall + ", " + allowDuringCall);
            notifyListeners(baseStr, 30002);
            return;
        }
        // raiseA holds during a call when allowDuringCall and secondPending are both set: the
        // placeholder ",,,," is queued instead, the original text is reported as 30002, and a
        // second task below speaks the original text after a 500 ms pause.
        boolean raiseA = telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE && allowDuringCall && secondPending;
        if (raiseA) {
            baseStr = ",,,,";
            notifyListeners(originalText, 30002);
        }

        if (priority < minPriority) {
            notifyListeners(baseStr, 30002);
            logDebug("playSound->error status2: " + interrupted);
            return;
        }

        // Empty text is reported only through StatsReporter, and no listener hears about it.
        if (TextUtils.isEmpty(baseStr)) {
            StatsReporter.report("P0009", "E003", "12");
            return;
        }

        // pendingQueue holds the preprocessed text, which is what cancelPending reports and
        // speakTextInternal removes.
        final String text = TtsEngine.getInstance().preprocess(baseStr);
        synchronized (pendingQueue) {
            pendingQueue.add(text);
        }
        // Executor and phone listener are created together on the first accepted request, so call
        // monitoring starts only once something has been queued.
        if (executor == null) {
            executor = new PriorityExecutor(1);
            registerPhoneStateListener();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runSpeakText(TtsPlayer.this, text);
                // When preprocessing changed the text, the caller's original string is also
                // reported with 30002 after playback, because the listeners otherwise heard only
                // the processed form.
                if (!originalText.equals(text)) {
                    notifyError(TtsPlayer.this, originalText, 30002);
                }
            }
        });
        // Cleared after every enqueue, so a set secondPending affects only one request.
        secondPending = false;

        //通话正在播音 处理打断
        if (raiseA) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The single worker runs this only after the placeholder task, and the
                        // sleep adds 500 ms more; an interrupt reports 30002 and records a playTTS
                        // event and a playTTSError record.
                        Thread.sleep(500);
                        final String rawText = TtsEngine.getInstance().preprocess(originalText);
                        synchronized (getPendingQueue(TtsPlayer.this)) {
                            getPendingQueue(TtsPlayer.this).add(rawText);
                        }
                        runSpeakText(TtsPlayer.this, originalText);
                        if (!originalText.equals(rawText)) {
                            notifyError(TtsPlayer.this, originalText, 30002);
                        }
                    } catch (InterruptedException e) {
                        notifyError(TtsPlayer.this, originalText, 30002);
                        Map<String, String> data = new HashMap<>();
                        data.put("action", "playTTS");
                        data.put("value", originalText);
                        data.put("value1", Log.getStackTraceString(e));
                        reportEvent(TtsPlayer.this, data);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("msg", Log.getStackTraceString(e));
                            object.put("text", originalText);
                            sendEvent(TtsPlayer.this, "playTTSError", object.toString());
                        } catch (JSONException ignored) {
                        }
                    }
                }
            });
        }
    }
}
