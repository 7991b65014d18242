/*
 * Captures 8 kHz mono 16-bit microphone audio on its own thread, passes each full 160-sample block
 * to registered PcmConsumer listeners, and rebuilds the AudioRecord when reads return error codes,
 * come back short or run slow, or, with a cloud flag on, when 120 seconds of queued audio measure
 * as silent. start3 opens the device and launches run plus the optional silence thread fed through
 * pcmQueue; stop clears isRecording, cancels pending retries and releases the device.
 * startRecording and restartRecord are synchronized, so restarts from different threads run one at
 * a time. Start failures are saved in preferences and logged after the next successful start.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Implements Runnable so the instance itself is the reader thread's body; its fields are public
 * and are also reached through the static helpers at the end.
 */
public class AudioRecorder2 implements Runnable {
    private static final int SLOW_READ_COUNT = 2;
    private static final int READ_TIME_CHECK = 1000;
    /**
     * Guarded by its own monitor both when adding and while run delivers data, so it is never
     * changed mid-iteration.
     */
    public final List<PcmConsumer> pcmListeners = new ArrayList<>();
    public final AudioManager audioManager;
    /**
     * Short reads in a row; any full read resets it and 5000 triggers a restart.
     */
    public int emptyReadCount = 0;
    /**
     * Error-code reads in a row; READ_ERROR_LIMIT, 20 * 60 = 1200, triggers a restart.
     */
    public int readErrorCount;
    /**
     * Short-read restarts since start3; every 40th ends the capture instead of restarting it.
     */
    public int restartTryCount = 0;
    /**
     * Delayed retries after a start that left the device stopped; reset by start3 and
     * restartRecord.
     */
    public int stateCheckCount = 0;
    /**
     * Throttle timestamps: error-code and short-read reports go out at most once per 15 seconds,
     * state-error reports once per 60 seconds.
     */
    public long lastErrorCodeTime = 0;
    public long lastReadErrorTime = 0;
    public long lastStateErrorTime = 0;
    /**
     * Set just before each read so checkSlowRead measures how long the read blocked.
     */
    public long lastReadTime = 0;
    public long slowReadCount = 0;
    /**
     * These three are filled by the recording callback from the last configuration it gets, and
     * are reported by the silence check.
     */
    public int audioSource;
    public boolean clientSilenced;
    public int audioDeviceType = 15;
    /**
     * 960000 samples are 120 seconds at 8000 samples per second, or exactly 6000 blocks of 160.
     */
    public final short[] cacheBuffer;
    public int bufferedSamples;
    /**
     * Reallocated by each startRecording at half the minimum buffer size in bytes, one 16-bit
     * sample per two bytes; 640 bytes gives 320 samples, of which run reads 160.
     */
    public short[] readBuffer;
    public boolean pcmQueueEnabled;
    /**
     * Unbounded, so put in run does not block; each element is a private copy of one block.
     */
    public final LinkedBlockingQueue<short[]> pcmQueue = new LinkedBlockingQueue<>();
    public volatile boolean callbackRegistered;
    /**
     * Start retries are posted here so they run on the main thread and stop can cancel them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PreferenceStore2 sharedPrefs = null;
    public Thread silentCheckThread;
    public long readTimeout = READ_TIME_CHECK;

    public AudioRecorder2(AjxContext app) {
        audioManager = (AudioManager) app.getContext().getSystemService(Context.AUDIO_SERVICE);
        cacheBuffer = new short[960000];
    }

    /**
     * Volatile because the reader, silence, main and callback threads all read it.
     */
    public volatile AudioRecord audioRecord = null;
    public Thread recordThread;
    public volatile boolean isRecording;

    private void retryStart() {
        startRecording();
    }

    /**
     * Built only on Android Q and later; below that it stays null and is never registered.
     */
    public AudioManager.AudioRecordingCallback recordingCallbackO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new AudioManager.AudioRecordingCallback() {
        @Override
        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
            try {
                StringBuilder logsb = new StringBuilder();
                for (AudioRecordingConfiguration conf : configs) {
                    clientSilenced = conf.isClientSilenced();
                    audioSource = conf.getAudioSource();
                    logsb.append("ClientSilent：").append(clientSilenced);
                    logsb.append(",ClientAudioSource:").append(conf.getClientAudioSource());
                    logsb.append(",AudioSource:").append(audioSource);
                    logsb.append(",ClientAudioSessionId:").append(conf.getClientAudioSessionId());
                    AudioDeviceInfo adi = conf.getAudioDevice();
                    if (adi != null) {
                        audioDeviceType = adi.getType();
                        logsb.append(",AudioDeviceInfo:").append(adi.getProductName());
                        logsb.append(",AudioDeviceInfo Type:").append(adi.getType());
                    }
                }
                if (audioRecord != null) {
                    logsb.append(",AudioSessionId:").append(audioRecord.getAudioSessionId());
                }
                if (audioManager != null) {
                    logsb.append(",Mode:").append(audioManager.getMode());
                }
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "AmrRecorder onRecordingConfigChange");
                params.put("msg", logsb.toString());
                ServiceLocator2.getService(LogService.class).recordParams("audio_silence", params);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }

        }
    } : null;

    /**
     * Parses a JSON object held as a string inside another: ajx_cloud_nativeDepend, then its
     * nativeAudio entry, then isOpenSilentCheck. Only 1 turns the check on; a missing or malformed
     * level throws, is swallowed and leaves it off.
     */
    public boolean isSilentCheckEnabled() {
        boolean recordOpenSilentCheck = false;
        try {
            String nativeDepend = ServiceLocator2.getService(CloudConfigService.class).getConfig("ajx_cloud_nativeDepend", "");
            JSONObject nativeConfigJson = new JSONObject(nativeDepend);
            String audioConfig = nativeConfigJson.optString("nativeAudio");
            JSONObject audioConfigJson = new JSONObject(audioConfig);
            recordOpenSilentCheck = audioConfigJson.optInt("isOpenSilentCheck") == 1;
        } catch (Exception ignored) {
        }
        return recordOpenSilentCheck;
    }

    /**
     * Silence thread body: blocks from pcmQueue fill cacheBuffer, and only when the next block
     * does not fit is the whole buffer measured and refilling started with that block. As 6000
     * blocks of 160 fit exactly, one measurement covers 120 seconds of audio.
     */
    public final Runnable silenceCheckTask = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    // stop clears isRecording before interrupting this thread, so the interrupted
                    // take ends the loop at its next check.
                    short[] chunk = pcmQueue.take();
                    int capacity = cacheBuffer.length - bufferedSamples;
                    if (capacity >= chunk.length) {
                        System.arraycopy(chunk, 0, cacheBuffer, bufferedSamples, chunk.length);
                        bufferedSamples += chunk.length;
                        continue;
                    }
                    checkSilence(cacheBuffer);
                    System.arraycopy(chunk, 0, cacheBuffer, 0, chunk.length);
                    bufferedSamples = chunk.length;
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                    Thread.currentThread().interrupt();
                }
            }
        }

        // Acts only on a level of exactly 0: it logs device and audio state, then restarts the
        // capture unless the app is in the background or the mode is a call or communication mode.
        public final void checkSilence(short[] pcmData) {
            double level = computeLevel(pcmData);
            if (level == 0) {
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "AmrRecorder SilentTime");
                params.put("ClientSilent", clientSilenced + "");
                params.put("AudioDeviceInfoType", audioDeviceType + "");
                params.put("AppEnterBackground", BackgroundState.getInstance().isInBackground() + "");
                params.put("AudioSource", audioSource + "");
                // Stays 0 if there is no AudioManager or getMode throws, so only the background
                // test can block the restart below.
                int mode = 0;
                if (audioManager != null) {
                    try {
                        mode = audioManager.getMode();
                        params.put("MicrophoneMute", audioManager.isMicrophoneMute() + "");
                        params.put("Mode", mode + "");
                        params.put("BluetoothScoOn", audioManager.isBluetoothScoOn() + "");
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }
                }
                ServiceLocator2.getService(LogService.class).recordParams("audio_silence", params);
                if (!BackgroundState.getInstance().isInBackground() && mode != AudioManager.MODE_IN_COMMUNICATION && mode != AudioManager.MODE_IN_CALL) {
                    restartWithReason(AudioRecorder2.this, "SilentReStart");
                }
            }
        }

        // Takes elements in pairs and builds an unsigned 16-bit value from the first element's low
        // byte plus the second's low byte shifted up 8; values from 32768 up fold to 65535 minus
        // the value. The sum is divided by the length and then by 2, and 10 * log10(mean + 1) is
        // returned. It is 0 only when every folded value is 0: zeros give log10(1) = 0, and two -1
        // elements give 255 + 65280 = 65535, which folds to 0. An odd length would read past the
        // end.
        public final double computeLevel(short[] pcmData) {
            double sum = 0;
            for (int i = 0; i < pcmData.length; i += 2) {
                int sample = ((pcmData[i] & 0xff) + ((pcmData[i + 1] & 0xff) << 8));
                if (sample >= Short.MAX_VALUE + 1) {
                    sample = (Short.MAX_VALUE * 2 + 1) - sample;
                }
                sum += Math.abs(sample);
            }
            double ave = sum / pcmData.length / 2;
            return 10 * Math.log10(ave + 1);
        }
    };

    /**
     * Sends the failure record left by saveNoRecordingInfo, orderId&startTime&reason, with now as
     * end time; it is called after a successful start. The key is removed even when the record
     * does not split into three parts, so a malformed one is dropped unsent.
     */
    public final void reportNoRecordingInfo() {
        String info = getPreferences().getString("NoRecodingInfo", "");
        if (!TextUtils.isEmpty(info)) {
            String[] infoArr = info.split("&");
            if (infoArr.length == 3) {
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "NoRecodingInfo");
                params.put("orderId", infoArr[0]);
                params.put("startTime", infoArr[1]);
                params.put("reason", infoArr[2]);
                params.put("endTime", System.currentTimeMillis() + "");
                ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
            }
            getPreferences().remove("NoRecodingInfo");
        }
    }

    /**
     * Same config path as isSilentCheckEnabled; returns readTimeCheck in milliseconds, or 1000
     * when it is missing or malformed.
     */
    public int getReadTimeCheck() {
        int readTime = READ_TIME_CHECK;
        try {
            String nativeDepend = ServiceLocator2.getService(CloudConfigService.class).getConfig("ajx_cloud_nativeDepend", "");
            JSONObject nativeConfigJson = new JSONObject(nativeDepend);
            String audioConfig = nativeConfigJson.optString("nativeAudio");
            JSONObject audioConfigJson = new JSONObject(audioConfig);
            readTime = audioConfigJson.optInt("readTimeCheck", READ_TIME_CHECK);
        } catch (Exception ignored) {
        }
        return readTime;
    }

    /**
     * audioRecord must already exist. Callbacks run on the shared AsyncTask pool; a failed
     * registration leaves the flag false, so the next start tries again.
     */
    public final void registerRecordingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !callbackRegistered) {
            try {
                audioRecord.registerAudioRecordingCallback(AsyncTask.THREAD_POOL_EXECUTOR, recordingCallbackO);
                callbackRegistered = true;
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    /**
     * Has no try, so a platform exception reaches the caller; restartRecord catches it.
     */
    public final void unregisterRecordingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && callbackRegistered) {
            audioRecord.unregisterAudioRecordingCallback(recordingCallbackO);
            callbackRegistered = false;
        }
    }

    /**
     * Releases the device and calls startRecording, which creates a fresh AudioRecord because the
     * field is now null; if stop or release throws, the nulling is skipped and the old instance is
     * reused. Resetting stateCheckCount restores the full seven delayed retries.
     */
    public final synchronized void restartRecord(String reason) {
        try {
            Map<String, String> params = new ArrayMap<>();
            params.put("action", "AmrRecorder reStartRecord");
            params.put("reason", reason);
            ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
            unregisterRecordingCallback();
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        // re-init
        stateCheckCount = 0;
        startRecording();
    }

    public final void reportInitError(String errorMsg) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "AudioRecord.Init");
        params.put("msg", "初始化异常导致停止录音");
        params.put("detailMessage", errorMsg);
        params.put("hasPermission",  ServiceLocator2.getService(PermissionHelper.class)
                .checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}) + "");
        params.put("AppEnterBackground", BackgroundState.getInstance().isInBackground() + "");
        ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
    }

    public final void reportReInit(int read, String errorMessage) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "AudioRecord.reInit");
        params.put("msg", errorMessage);
        params.put("tryCount", restartTryCount + "");
        params.put("read", read + "");
        params.put("AppEnterBackground", BackgroundState.getInstance().isInBackground() + "");
        ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
    }

    public void start3() {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "AmrRecorder.start()");
        params.put("mIsRecording", isRecording + "");
        if (isRecording) {
            params.put("msg", "mIsRecording == true，return");
            ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
            return;
        }
        ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
        emptyReadCount = 0;
        readErrorCount = 0;
        restartTryCount = 0;
        stateCheckCount = 0;
        isRecording = true;
        startRecording();
        recordThread = new Thread(this);
        recordThread.start();
        // The silence check needs Android Q as well as the cloud flag; both settings are assigned
        // after the reader thread starts.
        pcmQueueEnabled = isSilentCheckEnabled() && Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.Q;
        readTimeout = getReadTimeCheck();
        if (pcmQueueEnabled) {
            silentCheckThread = new Thread(silenceCheckTask);
            silentCheckThread.start();
        }
    }

    /**
     * Keeps the first failure per order: if the stored record already has this order id, later
     * failures leave it alone, and with no source tag nothing is stored. Example: stored
     * A&100&EXCEPTION survives another failure of A, but a failure of B replaces it with B, the
     * current time and its reason.
     */
    public final void saveNoRecordingInfo(String reason) {
        String orderId = AudioRecordManager.getInstance().getSourceTag();
        String recordId = getPreferences().getString("NoRecodingInfo", "");
        //orderId 不变,则失败信息不更新
        if (!TextUtils.isEmpty(recordId) && recordId.split("&")[0].equals(orderId)) {
            return;
        }
        if (!TextUtils.isEmpty(orderId)) {
            long time = System.currentTimeMillis();
            getPreferences().putString("NoRecodingInfo", orderId + "&" + time + "&" + reason);
        }
    }

    /**
     * Synchronized with restartRecord, so the main-thread retry and restarts from the reader or
     * silence thread never rebuild the device at once. A minimum buffer size of 0 or less, the
     * form getMinBufferSize errors take, goes to AudioRecordManager's stop instead of a retry.
     */
    public final synchronized void startRecording() {
        int minBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            readBuffer = new short[minBufferSize / 2];
            try {
                // Reused if present; only restartRecord and stop null the field, so that a new one
                // is built here.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            8000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                }
                registerRecordingCallback();
                audioRecord.startRecording();
                // A device that is not recording after start gets delayed retries through
                // onRecordingStopped and its failure is saved; a working start reports any earlier
                // saved failure.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    unregisterRecordingCallback();
                    onRecordingStopped();
                    saveNoRecordingInfo("RECORDSTATE_STOPPED");
                } else {
                    reportNoRecordingInfo();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                String message = e.getMessage() != null ? e.getMessage() : "null";
                reportInitError(message);
                AudioRecordManager.getInstance().stop();
                saveNoRecordingInfo("EXCEPTION");
            }
        } else {
            reportInitError("minBufferSize:" + minBufferSize);
            AudioRecordManager.getInstance().stop();
            saveNoRecordingInfo("NO_BUFFER_SIZE");
        }
    }

    /**
     * Each call posts one retry delayed by stateCheckCount times 2 seconds, from 2 s up to 14 s
     * for the seventh, 56 s in all; the eighth failure goes to AudioRecordManager's stop. After
     * stop, isRecording is false and nothing is scheduled.
     */
    public final void onRecordingStopped() {
        reportInitError("RecordingState AudioRecord.RECORDSTATE_STOPPED :" + isRecording);
        if (isRecording) {
            stateCheckCount++;
            long delay = stateCheckCount * 2000L;
            if (stateCheckCount < 8) {
                mainHandler.postDelayed(this::retryStart, delay);
            } else {
                reportInitError("RecordingState STOP");
                AudioRecordManager.getInstance().stop();// 执行真正的 stop
            }
        }
    }

    /**
     * Order matters: clearing isRecording ends both loops, removing handler messages keeps a
     * pending retry from reopening the device, then the threads are interrupted and the device
     * released.
     */
    public void stop() {
        if (!isRecording) return;
        emptyReadCount = 0;
        isRecording = false;
        mainHandler.removeCallbacksAndMessages(null);
        unregisterRecordingCallback();
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
        if (silentCheckThread != null) {
            silentCheckThread.interrupt();
            silentCheckThread = null;
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            Logger2.logStackTrace(e);
        }
        audioRecord.release();
        audioRecord = null;
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "AmrRecorder stop");
        ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);
    }

    /**
     * While the device is missing or not recording, the loop only logs, at most once a minute, and
     * checks again without waiting. Each read asks for 160 samples, 20 ms at 8000 Hz; the result
     * is either an error code, a full block or a short read.
     */
    @Override
    public void run() {

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "AmrRecorder Thread run()");
        params.put("pcmConsumerSize", pcmListeners.size() + "");
        ServiceLocator2.getService(LogService.class).recordParams("audio_record", params);

        while (isRecording) {
            try {
                if (audioRecord == null
                        || audioRecord.getRecordingState() !=
                        AudioRecord.RECORDSTATE_RECORDING) {
                    if (System.currentTimeMillis() - lastStateErrorTime > 60000) {
                        lastStateErrorTime = System.currentTimeMillis();
                        Map<String, String> stateErrorParams = new ArrayMap<>();
                        stateErrorParams.put("action", "AudioRecord.StateError");
                        String state = audioRecord != null ? audioRecord.getRecordingState()
                                + "" : "error null";
                        stateErrorParams.put("state", state);
                        ServiceLocator2.getService(LogService.class).recordParams("audio_record",
                                stateErrorParams);
                    }
                } else {
                    lastReadTime = System.currentTimeMillis();
                    int read = audioRecord.read(readBuffer, 0, 160);
                    if (read == AudioRecord.ERROR_INVALID_OPERATION
                            || read == AudioRecord.ERROR_BAD_VALUE) {
                        // Only after 1200 error results in a row; the report is throttled to once
                        // per 15 seconds, but the restart always runs.
                        if (++readErrorCount >= READ_ERROR_LIMIT) {
                            if (System.currentTimeMillis() - lastErrorCodeTime > 15000) {
                                lastErrorCodeTime = System.currentTimeMillis();
                                reportReInit(read, "error code");
                            }
                            restartRecord("ERROR CODE:" + read);
                            readErrorCount = 0;
                        }
                    } else {
                        readErrorCount = 0;
                        if (read == 160) {
                            emptyReadCount = 0;
                            // Checked before delivery, so listener time is not counted as read
                            // time.
                            checkSlowRead();
                            //回调数据
                            synchronized (pcmListeners) {
                                for (PcmConsumer pcmConsumer : this.pcmListeners) {
                                    // Every listener gets the same readBuffer, which the next read
                                    // overwrites, so a consumer that keeps samples has to copy
                                    // them within onPcmData.
                                    pcmConsumer.onPcmData(readBuffer, read);
                                }
                            }

                            if (pcmQueueEnabled) {
                                try {
                                    pcmQueue.put(Arrays.copyOf(readBuffer, read));
                                } catch (InterruptedException e) {
                                    Logger2.logStackTrace(e);
                                    Thread.currentThread().interrupt();
                                }
                            }

                        } else {
                            //如果多次read都未读满，重启录音
                            emptyReadCount++;
                            // On the 5000th short read in a row restartTryCount rises; a multiple
                            // of 20 adds a report, and a multiple of 40 sends both reports, stops
                            // everything through AudioRecordManager and leaves this loop;
                            // otherwise the device is rebuilt. Example: the 40th restart logs try
                            // 20 and try 40, then breaks.
                            if (emptyReadCount >= 5000) {
                                if (System.currentTimeMillis() - lastReadErrorTime > 15000) {
                                    lastReadErrorTime = System.currentTimeMillis();
                                    reportReInit(read, "read != 160");
                                }
                                restartTryCount++;
                                if (restartTryCount % 20 == 0) {
                                    reportReInit(read, "try 20, stop + start");
                                }
                                if (restartTryCount % 40 == 0) {
                                    reportReInit(read, "try 40, stop ALL");
                                    AudioRecordManager.getInstance().stop();
                                    break;
                                } else {
                                    restartRecord("read = " + read);
                                    emptyReadCount = 0;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Map<String, String> excParams = new ArrayMap<>();
                excParams.put("action", "AmrRecorder.run()_Exception");
                excParams.put("exception", e.getMessage());
                ServiceLocator2.getService(LogService.class).recordParams("audio_record",
                        excParams);
            }
        }
    }

    /**
     * Restarts after SLOW_READ_COUNT reads in a row slower than readTimeout; in the background
     * every read counts as fast. Example with 1000 ms: 1200 ms then 900 ms resets the streak,
     * while two 1200 ms reads in a row restart the capture.
     */
    public final void checkSlowRead() {
        long costTime = System.currentTimeMillis() - lastReadTime;
        if (BackgroundState.getInstance().isInBackground() || costTime <= readTimeout) {
            slowReadCount = 0;
        } else {
            slowReadCount++;
            if (slowReadCount >= SLOW_READ_COUNT) {
                slowReadCount = 0;
                restartRecord("read data more than " + costTime);
            }
        }
    }

    /**
     * Ignores null and listeners already present by equals; it waits for any delivery in progress,
     * since run holds the same lock while iterating.
     */
    public void addPcmListener(final PcmConsumer pcmListener) {
        if (pcmListener == null) {
            return;
        }
        synchronized (pcmListeners) {
            if (!pcmListeners.contains(pcmListener)) {
                pcmListeners.add(pcmListener);
            }
        }
    }

    public final PreferenceStore2 getPreferences() {
        if (sharedPrefs == null) {
            sharedPrefs =
                    ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
        }

        return sharedPrefs;
    }

    private static final int READ_ERROR_LIMIT = 20 * 60;

    /**
     * Static helpers that read or assign one field of the given recorder, the setters returning
     * the value assigned; the silence check uses restartWithReason to reach restartRecord.
     */
    public static void restartWithReason(AudioRecorder2 recorder, String reason) {
        recorder.restartRecord(reason);
    }

    public static int setAudioDeviceType(AudioRecorder2 recorder, int deviceType) {
        return recorder.audioDeviceType = deviceType;
    }

    public static LinkedBlockingQueue getPcmQueue(AudioRecorder2 recorder) {
        return recorder.pcmQueue;
    }

    public static int setAudioSource(AudioRecorder2 recorder, int source) {
        return recorder.audioSource = source;
    }

    public static short[] getCacheBuffer(AudioRecorder2 recorder) {
        return recorder.cacheBuffer;
    }

    public static boolean setClientSilenced(AudioRecorder2 recorder, boolean silenced) {
        return recorder.clientSilenced = silenced;
    }

    public static boolean getRecording(AudioRecorder2 recorder) {
        return recorder.isRecording;
    }

    public static int getBufferedSamples(AudioRecorder2 recorder) {
        return recorder.bufferedSamples;
    }

    public static boolean isClientSilenced(AudioRecorder2 recorder) {
        return recorder.clientSilenced;
    }

    public static int getAudioDeviceType(AudioRecorder2 recorder) {
        return recorder.audioDeviceType;
    }

    public static int addBufferedSamples(AudioRecorder2 recorder, int count) {
        int total = count + recorder.bufferedSamples;
        recorder.bufferedSamples = total;
        return total;
    }

    public static int getAudioSource(AudioRecorder2 recorder) {
        return recorder.audioSource;
    }

    public static AudioManager getAudioManager(AudioRecorder2 recorder) {
        return recorder.audioManager;
    }

    public static short[] getReadBuffer(AudioRecorder2 recorder) {
        return recorder.readBuffer;
    }

    public static int setBufferedSamples(AudioRecorder2 recorder, int samples) {
        return recorder.bufferedSamples = samples;
    }

    public static AudioRecord getAudioRecord(AudioRecorder2 recorder) {
        return recorder.audioRecord;
    }
}
