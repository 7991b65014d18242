/*
 * Runs one shared audio capture session and checks whether the microphone can record. start builds
 * a dispatcher, a pipeline, a buffer writer and a record engine, wires them together and starts
 * them. stop halts them and drops them, so the next start rebuilds everything. PCM consumers and
 * start/stop listeners live in their own locked lists, which stop does not clear. The
 * RecordManager methods forward to the delegate passed to start, and the chunk methods hand audio
 * to the security manager.
 */
package unnamed;

import android.media.AudioRecord;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AudioRecordManager implements RecordManager {
    /**
     * Consumers registered through addPcmConsumer. stop does not clear this list, so each newly
     * built dispatcher gets all of them again from initPcmConsumers.
     */
    public final List<PcmConsumer> pendingPcmConsumers;
    /**
     * Volatile so that isRunning and addListener, which do not hold the start/stop monitor, see
     * the latest write from another thread.
     */
    public volatile boolean isRunning;
    public volatile boolean initialized;
    /**
     * Stamped by setAudioAvailable; isTimedOut measures the 2000 ms cache window from this value.
     */
    public long lastRecordTime;
    public boolean audioAvailable;
    public final List<StringCallback> listeners;
    public String sourceTag;
    /**
     * Target of the RecordManager methods. It is assigned only in start, and initComponents
     * releases it each time components are built.
     */
    public RecordManager delegate;
    public AudioRecorder2 dispatcher;
    public RecordPipeline pipeline;
    public AudioBufferWriter config;
    public RecordEngine recordEngine;

    public static AudioRecordManager getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily,
        // and the JVM's class-initialisation locking runs that creation once.
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final AudioRecordManager instance = new AudioRecordManager();
    }

    @Override
    public AudioBlock getFrame(int timeSecond) {
        // Forwards to the delegate given to start; the field is null until start assigns it.
        return delegate.getFrame(timeSecond);
    }

    @Override
    public int getSampleRate() {
        return delegate.getSampleRate();
    }

    @Override
    public int getChannelCount() {
        return delegate.getChannelCount();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setFrame(int timeSecond, AudioBlock block) {
        delegate.setFrame(timeSecond, block);
    }

    public AudioRecordManager() {
        this.lastRecordTime = 0L;
        this.audioAvailable = false;
        this.pendingPcmConsumers = new ArrayList<PcmConsumer>();
        this.listeners = new ArrayList<StringCallback>();
    }

    /**
     * Remembers the consumer, ignoring repeats, so initPcmConsumers can attach it to every rebuilt
     * dispatcher. If components already exist, it is also attached at once.
     */
    public void addPcmConsumer(PcmConsumer pcmConsumer) {
        synchronized (this.pendingPcmConsumers) {
            if (!this.pendingPcmConsumers.contains(pcmConsumer)) {
                this.pendingPcmConsumers.add(pcmConsumer);
            }
        }
        if (this.initialized) {
            this.dispatcher.addPcmListener(pcmConsumer);
        }
    }

    /**
     * Builds a fresh component set and wires it. The pipeline gets both the buffer writer and the
     * engine, and the writer and the engine point at each other. The delegate must already be set,
     * because it is released at the end.
     */
    public final void initComponents(final AjxContext ajxContext, final int bufferSize, final AudioCallback callback) {
        this.dispatcher = new AudioRecorder2(ajxContext);
        this.pipeline = new RecordPipeline();
        this.config = new AudioBufferWriter(bufferSize, callback);
        this.recordEngine = new RecordEngine(ajxContext);
        // Runs after the dispatcher and pipeline exist and before the pipeline is wired, so the
        // pipeline is always the dispatcher's first PCM listener.
        this.initPcmConsumers();
        this.pipeline.setBufferWriter(this.config);
        this.pipeline.setRecordEngine(this.recordEngine);
        this.config.setListener(this.recordEngine);
        this.recordEngine.setBufferWriter(this.config);
        this.delegate.release();
    }

    /**
     * Holds the object's monitor, the same one the synchronized stop uses, so a start and a stop
     * never interleave. The delegate and tag are replaced even when a session is already running;
     * only the rest of the start is skipped.
     */
    public void start(final AjxContext ajxContext, final int bufferSize, final RecordManager delegate, final String tag, final AudioCallback callback) {
        synchronized (this) {
            this.delegate = delegate;
            this.setSourceTag(tag);
            final Map<String, String> map = new ArrayMap<String, String>();
            map.put("action", "AmrAudioRecordManager.start()");
            map.put("mIsRunning", this.isRunning + "");
            map.put("mInitialized", this.initialized + "");
            // A second start while running only logs and returns, so the components are not
            // started twice.
            if (this.isRunning) {
                map.put("msg", "mIsRunning == true\uff0creturn");
                ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", map);
                return;
            }
            ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", map);
            // stop resets initialized, so every start that follows a stop builds new components
            // here.
            if (!this.initialized) {
                this.initComponents(ajxContext, bufferSize, callback);
                this.initialized = true;
            }
            // Order: set the running flag, tell the listeners the current tag, then start the
            // dispatcher, the pipeline and the engine.
            this.isRunning = true;
            this.notifyListenersStart(this.sourceTag);
            this.dispatcher.start3();
            this.pipeline.start();
            if (this.recordEngine != null) {
                this.recordEngine.start();
            }
        }
    }

    public boolean isAudioAvailable() {
        return this.audioAvailable;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public final void initPcmConsumers() {
        this.dispatcher.addPcmListener(this.pipeline);
        synchronized (this.pendingPcmConsumers) {
            // With no pending consumers, only the pipeline is attached and nothing is logged.
            if (this.pendingPcmConsumers.isEmpty()) {
                return;
            }
            for (final PcmConsumer pcmConsumer : this.pendingPcmConsumers) {
                this.dispatcher.addPcmListener(pcmConsumer);
            }
            final Map<String, String> map = new ArrayMap<String, String>();
            map.put("action", "AmrAudioRecordManager.initPcmConsumers()");
            map.put("pcmConsPendingListSize", this.pendingPcmConsumers.size() + "");
            ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", map);
        }
    }

    /**
     * Null and repeated listeners are ignored. A listener added while recording gets onFailure
     * with the current tag at once. This is the same call notifyListenersStart makes when
     * recording begins, so a late listener still learns of the running session.
     */
    public void addListener(final StringCallback stringCallback) {
        if (stringCallback == null) {
            return;
        }
        synchronized (this.listeners) {
            if (!this.listeners.contains(stringCallback)) {
                this.listeners.add(stringCallback);
                if (this.isRunning()) {
                    stringCallback.onFailure(this.sourceTag);
                }
            }
        }
    }

    public void notifyListenersStart(final String tag) {
        synchronized (this.listeners) {
            final Iterator<StringCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onFailure(tag);
            }
        }
    }

    /**
     * Calls onSuccess on each listener. stop calls this after it has cleared both flags.
     */
    public void notifyListenersStop(final String tag) {
        synchronized (this.listeners) {
            final Iterator<StringCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSuccess(tag);
            }
        }
    }

    public void setSourceTag(final String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Like the other engine setters, this does nothing when no engine exists, which is before the
     * first start or after a stop. The value is not kept for the next start.
     */
    public void seek(final long location) {
        if (this.recordEngine != null) {
            this.recordEngine.seek(location);
        }
    }

    public void setCallback(final DurationProvider config) {
        if (this.recordEngine != null) {
            this.recordEngine.setConfig(config);
        }
    }

    public void setBufferDuration(final long bufferDuration) {
        if (this.recordEngine != null) {
            this.recordEngine.setBufferDuration(bufferDuration);
        }
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    /**
     * Each call also refreshes lastRecordTime, which restarts the 2000 ms window that
     * canUseAudioRecord relies on.
     */
    public void setAudioAvailable(final boolean audioAvailable) {
        this.lastRecordTime = System.currentTimeMillis();
        this.audioAvailable = audioAvailable;
    }

    /**
     * Logs every call, even when nothing is running; only a running session is torn down.
     */
    public synchronized void stop() {
        final Map<String, String> map = new ArrayMap<String, String>();
        map.put("action", "AmrAudioRecordManager.stop()");
        map.put("mIsRunning", this.isRunning + "");
        map.put("mInitialized", this.initialized + "");
        ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", map);
        if (!this.isRunning) {
            return;
        }
        // Both flags clear before anything stops. Then the dispatcher, pipeline, engine and buffer
        // writer stop in that order and are dropped, so the next start builds new ones.
        this.initialized = false;
        this.isRunning = false;
        this.notifyListenersStop(this.sourceTag);
        this.dispatcher.stop();
        this.pipeline.stop();
        if (this.recordEngine != null) {
            this.recordEngine.stop();
        }
        this.config.stop();
        this.clearComponents();
    }

    public final void clearComponents() {
        this.dispatcher = null;
        this.pipeline = null;
        this.config = null;
        this.recordEngine = null;
    }

    public void setSampleOffset(final long sampleOffset) {
        if (this.recordEngine != null) {
            this.recordEngine.setSampleOffset(sampleOffset);
        }
    }

    /**
     * For example, with lastRecordTime at 10,000 ms, a call at 12,000 is not timed out but a call
     * at 12,001 is.
     */
    public boolean isTimedOut() {
        return System.currentTimeMillis() - this.lastRecordTime > 2000L;
    }

    /**
     * Reads the singleton's state, not this object's. A running session counts as usable without a
     * probe. Without the record permission the result is false. A good result is reused for 2000
     * ms. Otherwise it opens a short-lived AudioRecord at 8000 Hz with the platform's minimum
     * buffer and checks that it reaches recording state 3.
     */
    public boolean canUseAudioRecord() {
        if (getInstance().isRunning()) {
            return true;
        }
        if (!ServiceLocator.getService(PermissionHelper.class).checkPermissions(new String[]{"android.permission.RECORD_AUDIO"})) {
            final Map<String, String> permissionParams = new HashMap<String, String>();
            permissionParams.put("action", "no audio record Permission");
            ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", permissionParams);
            return false;
        }
        if (getInstance().isTimedOut() || !getInstance().isAudioAvailable()) {
            // Marks audio as available and stamps the time before probing; the failure paths below
            // set it back to false.
            getInstance().setAudioAvailable(true);
            final int sr = 8000;
            final int channelConfig = 16;
            final int minBufferSize = AudioRecord.getMinBufferSize(sr, channelConfig, 2);
            // A non-positive minimum buffer size is the platform's error result for these
            // settings, so no recorder is built.
            if (minBufferSize <= 0) {
                return false;
            }
            final AudioRecord audioRecord = new AudioRecord(1, sr, channelConfig, 2, minBufferSize);
            boolean canUse = true;
            try {
                try {
                    audioRecord.startRecording();
                }
                catch (IllegalStateException e) {
                    final Map<String, String> exceptionParams = new HashMap<String, String>();
                    exceptionParams.put("action", "isAudioRecordCanUse");
                    exceptionParams.put("flag", "exception(false)");
                    ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", exceptionParams);
                    getInstance().setAudioAvailable(false);
                    canUse = false;
                    // The finally block still stops and releases the recorder after this return.
                    return canUse;
                }
                if (audioRecord.getRecordingState() != 3) {
                    getInstance().setAudioAvailable(false);
                    final Map<String, String> stateParams = new HashMap<String, String>();
                    stateParams.put("action", "isAudioRecordCanUse");
                    stateParams.put("flag", "state(false)");
                    ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", stateParams);
                    canUse = false;
                    return canUse;
                }
            }
            catch (Exception e) {
                // other failures are only logged; the recorder still counts as usable
                Logger3.logStackTrace(e);
            }
            finally {
                // Runs on every path. An exception from stop or release is logged instead of
                // thrown; if stop throws, release in the same try is skipped.
                try {
                    audioRecord.stop();
                    audioRecord.release();
                }
                catch (Exception e) {
                    Logger3.logStackTrace(e);
                }
            }
            final Map<String, String> resultParams = new ArrayMap<String, String>();
            resultParams.put("action", "isAudioRecordCanUse");
            resultParams.put("flag", "result(true)");
            ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", resultParams);
            getInstance().setAudioAvailable(true);
            return canUse;
        }
        // Reached when the last probe succeeded less than 2000 ms ago; no recorder is opened.
        final Map<String, String> cacheParams = new HashMap<String, String>();
        cacheParams.put("action", "isAudioRecordCanUse");
        cacheParams.put("flag", "cache(true)");
        ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", cacheParams);
        return true;
    }

    /**
     * The security SDK's audio chunk lengths, from the security manager's config.
     */
    public MemoryConfig getAudioConfig() {
        return SecurityManager.getInstance().getMemoryConfig();
    }

    /**
     * A chunk of the main stream goes to the security SDK's detection.
     */
    public void addPrimaryChunk(AudioChunk chunk) {
        SecurityManager.getInstance().detectAudio(chunk);
    }

    /**
     * A chunk for speech sampling goes to the security SDK's ASR sampling.
     */
    public void addSecondaryChunk(AudioChunk chunk) {
        SecurityManager.getInstance().detectAsrAudio(chunk);
    }

    /**
     * Records a single action name under the same audio_record event as the other logs in this
     * class.
     */
    public void logEvent(String event) {
        final Map<String, String> map = new ArrayMap<String, String>();
        map.put("action", event);
        ServiceLocator.getService(AnalyticsTracker.class).recordParams("audio_record", map);
    }
}
