/*
 * Drives a CCRC service during orders. attach stores the context and host config, then initCcrc
 * checks the config switch and runs initWithCity on an executor, which calls innerInit to set the
 * service up once per process. Recording callbacks then activate the service for an order id and
 * deactivate it. detect forwards risk samples only while activated, and mCcrcCallback turns each
 * activation result into mCroManagerStatus and a retry count. Outcomes are reported to
 * ActiveStatusManager, and sendAsrDisable reports why recognition did not run.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcContext;
import com.alibaba.security.ccrc.service.CcrcDetectResult;
import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton holding CCRC service state. mShareConfig must be set through attach before any method
 * that logs, since log reads it without a null check.
 */
public class CcrcManager implements WxEventListener {

    /**
     * Activation state: -1 before any activation result, 0 after a failed onInit, 1 after a
     * successful one.
     */
    public AtomicInteger mCroManagerStatus = new AtomicInteger(-1);
    /**
     * Null until innerInit assigns it. Every method that calls it checks mHasInited first, and
     * mHasInited is set only after this field.
     */
    public CcrcService mCcrcService;

    public AudioPcmConsumer2 mPcmConsumer;
    public TextListener mRecordListener;
    /**
     * The order the service currently serves. updateOrderId sets it, deactivateCcrcService clears
     * it, and every ActiveStatusManager report here passes it.
     */
    public String mOrderId = null;
    public long mDeactivateStartTime = 0;
    /**
     * Written only by the sSubscribeHandler callback, and false until that callback reports, so
     * activate and detect return early before then.
     */
    public volatile boolean mIsCroEnableForCurrentDevice;
    /**
     * Refreshed by each activateCcrcService call that passes the init and device checks;
     * sendAsrDisable reads the last value.
     */
    public volatile boolean mIsMemoryAvailable = true;

    /**
     * Failed activations for the current order. It is reset on success and when the order id
     * changes.
     */
    public final AtomicInteger mActiveRetryCount = new AtomicInteger(0);
    public volatile SequenceInfo mCroConfig;
    /**
     * Ten failures per order. detect stops retrying at this count, and onInit reports the failure
     * exactly when the count reaches it.
     */
    private static final int ACTIVE_RETRY_MAX = 10;
    /**
     * Reason codes passed to ActiveStatusManager.activateWithCode when activation did not happen.
     */
    private static final int CODE_MEMORY_CHECK_FAILED = 1;
    private static final int CODE_CONFIG_REQUEST_FAILED = 7;

    /**
     * Set by innerInit after prepare and never cleared in this class, so the init work runs at
     * most once per process.
     */
    public volatile boolean mHasInited;
    /**
     * Time of the last innerInit call, or 0 before any; refreshIfStale measures staleness from it.
     */
    public volatile long mLastInitTime;

    /**
     * The scene whose service innerInit fetches; attach may switch it before init starts.
     */
    public String mSceneName = "ccrc_gd_travelsafety_driving_recording";
    public Context mContext;
    public ShareConfig mShareConfig;

    public static CcrcManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Passed to CcrcContext.init as the subscriber. Its callback sets the per-device switch that
     * activate and detect check.
     */
    public final CroWuKongBridge sSubscribeHandler = new CroWuKongBridge(new CroWuKongBridge.ResultCallback() {
        @Override
        public void onResult(boolean isCroEnable) {
            log("CroManager#onConfigResponse isCroEnableForCurrentDevice:" + isCroEnable);
            mIsCroEnableForCurrentDevice = isCroEnable;
        }
    });

    /**
     * One callback shared by every activate call, so results for all orders land here and are
     * counted against whatever mOrderId holds when they arrive.
     */
    public final OnCcrcCallback mCcrcCallback = new OnCcrcCallback() {
        @Override
        public void onDetectResult(CcrcDetectResult ccrcDetectResult) {
            log("CroManager#activateCcrcService ccrcDetectResult: " + ccrcDetectResult);
        }

        @Override
        public void onInit(InitState initState, InitResult initResult) {
            log("CroManager#activateCcrcService onInit initState: " + initState + ", initResult: " + initResult);
            // Both a fresh init and an already-initialized service count as success.
            boolean croInitSuccess = initState.equals(InitState.INIT_SUCCESS)
                    || initState.equals(InitState.INITED);

            if (croInitSuccess) {
                mCroManagerStatus.set(1);
                mActiveRetryCount.set(0);

                log("CroManager#CRO ASR 激活成功");
                ActiveStatusManager.getInstance().reportOrderActive(mOrderId);
                return;
            }

            // Status 0 marks a failed activation, which detect treats as not activated and retries
            // while the count allows.
            mCroManagerStatus.set(0);
            //激活失败
            int count = mActiveRetryCount.incrementAndGet();
            log("CroManager#CRO ASR 激活失败 mActiveRetryCount: " + count);
            // asr目录为空或者没有asr目录，打点激活失败
            if (count == ACTIVE_RETRY_MAX) {
                File asrDir = new File(mContext.getExternalCacheDir() + "/cro_asr");
                long asrDirSize = FileUtils5.getSize(asrDir);
                // A missing directory or an empty one counts as size <= 0 and is reported with the
                // config-request code.
                if (asrDirSize <= 0) {
                    ActiveStatusManager.getInstance().activateWithCode(mOrderId, CODE_CONFIG_REQUEST_FAILED);
                } else {
                    ActiveStatusManager.getInstance().activate(mOrderId);
                }
            }
        }
    };

    /**
     * Runs on the executor thread started by initCcrc. The location comes from the host config's
     * callback, and code 2 tells ActiveStatusManager that init was skipped.
     */
    private void initWithCity(Context context) {
        Region location = getLocationInfo();
        String cityCode = location.getCityCode();
        boolean isLocationEnabled = location.isValid();

        // Without a valid location and a non-empty city code, innerInit is never reached and
        // mHasInited stays false.
        if (!isLocationEnabled || TextUtils.isEmpty(cityCode)) {
            ActiveStatusManager.getInstance().setActiveCode(2);
            log("CroManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行CRO ASR初始化");
            return;
        }
        log("CroManager#init");
        innerInit(context);
        log("CroManager#init: cityCode=" + cityCode + ", adCode=" + location.getAdCode());
    }

    /**
     * A second attach replaces the context and config, but initCcrc returns at once after a
     * finished init, so the service is not created again.
     */
    public void attach(AjxContext ctx, ShareConfig config) {
        mContext = ctx.getContext();
        mShareConfig = config;
        LogConfig scene = config.getScene();
        // This must run before initCcrc, because innerInit looks up the service by mSceneName.
        if (scene != null && !scene.isEnabled()) {
            mSceneName = "ccrc_pre_gaode_drive_audio_erhuan";
        }
        initCcrc(mContext);
        RequestHelper.registerTracker();
    }

    public final void registerListeners() {
        // Each listener is created and registered at most once, so repeated calls do not register
        // duplicates.
        if (mRecordListener == null) {
            // The added callback deactivates the service and the removed callback activates it for
            // the given order.
            mRecordListener = new TextListener() {
                @Override
                public void onTextAdded(String orderId) {
                    log("CroManager#onConfigResponse onRecordStop orderId:" + orderId);
                    deactivateCcrcService();
                }

                @Override
                public void onTextRemoved(String orderId) {
                    log("CroManager#onConfigResponse onRecordStart orderId:" + orderId);
                    activateCcrcService(orderId);
                }
            };
            getPcmConfig().onFailure(mRecordListener);
        }

        if (mPcmConsumer == null) {
            log("CroManager#onConfigResponse addPcmConsumer");
            mPcmConsumer = new AudioPcmConsumer2();
            // The same consumer is registered with both onSuccess and onFailure.
            getPcmConfig().onSuccess(mPcmConsumer);
            getPcmConfig().onFailure(mPcmConsumer);
        }
    }

    /**
     * Starts the manager again with the context attach gave it.
     */
    @Override
    public void init() {
        // Does nothing once mHasInited is true, so repeated init events cost only that check.
        initCcrc(mContext);
    }

    public void refreshIfStale() {
        // This only acts after a failed activation (status 0), and only when innerInit last ran
        // more than 3,600,000 ms (one hour) ago.
        if (mCroManagerStatus.get() != 0) return;
        long expireTime = 60 * 60 * 1000;
        // An mLastInitTime of 0 means innerInit never ran, so a manager that never got past
        // initWithCity is not retried here.
        if (mLastInitTime > 0 && (System.currentTimeMillis() - mLastInitTime) > expireTime) {
            initCcrc(mContext);
        }
    }

    /**
     * Both the initial -1 and the failed 0 count as not activated.
     */
    public final boolean isNotActivated() {
        return mCroManagerStatus.get() != 1;
    }

    public void activateCcrcService(String orderId) {
        // The order is updated before the gating checks, so a new order resets the retry count
        // even when activation is skipped.
        updateOrderId(orderId);
        // Activation needs both a finished init and the device switch; if either is missing, the
        // method returns before the memory check.
        if (!mHasInited) {
            log("CroManager#activateCcrcService mHasInited: false!");
            return;
        }

        if (!mIsCroEnableForCurrentDevice) {
            log("CroManager#activateCcrcService isCroEnableForCurrentDevice: false!");
            return;
        }

        // The result is kept so that sendAsrDisable can later give reason 2.
        mIsMemoryAvailable = isMemoryAvailable();
        if (!mIsMemoryAvailable) {
            ActiveStatusManager.getInstance().activateWithCode(mOrderId, CODE_MEMORY_CHECK_FAILED);
            log("CroManager#activateCcrcService isMemoryAvailableForCro: false!");
            return;
        }

        // An active session is deactivated first so that each activate call starts a new session.
        if (mCcrcService.isActivate()) {
            // deactivateCcrcService clears mOrderId, so the id is saved and put back, which keeps
            // later reports tied to this order.
            String currentOrderId = mOrderId;
            deactivateCcrcService();
            mOrderId = currentOrderId;
        }

        // A null id still activates, under a random pid. mOrderId is not changed, because
        // updateOrderId ignores empty ids.
        if (orderId == null) {
            orderId = UUID.randomUUID().toString();
        }

        // The pid is the order id, or the random one, so each activation is labelled with its
        // order.
        CcrcService.Config config = new CcrcService.Config.Builder().setPid(orderId).build();
        try {
            // Exceptions are only logged; the status then stays as the last onInit left it, and
            // the retry count does not change.
            mCcrcService.activate(config, mCcrcCallback);
        } catch (Exception e) {
            log("CroManager#activateCcrcService exception: " + e);
        }
    }

    /**
     * Runs only after init, and reports why CCRC did not handle the recording that the stored
     * value describes.
     */
    public void sendAsrDisable(String orderIdSharePrefValue) {
        if (!mHasInited) return;

        // Nothing is sent when the device is enabled, memory was sufficient and activation
        // succeeded.
        if (mIsCroEnableForCurrentDevice && mIsMemoryAvailable && mCroManagerStatus.get() == 1) {
            return;
        }

        // A null parse result means there is nothing to report, so no request is sent.
        SequenceInfo sequenceInfo = SequenceInfo.parse(orderIdSharePrefValue);
        if (sequenceInfo == null) return;

        // The reason is chosen device switch first, then memory, then activation. With the switch
        // on, too little memory sends 2 even if activation also failed.
        log("CroManager# audioRecordCRODisable: " + orderIdSharePrefValue);
        // disable reason: 1 device not enabled, 2 not enough memory, 3 not activated
        RequestHelper.sendRequestDetailed(null, sequenceInfo.requestId, sequenceInfo.startTime + "", sequenceInfo.deviceId,
                sequenceInfo.channels, sequenceInfo.bitDepth, false, sequenceInfo.audioPath, sequenceInfo.format,
                !mIsCroEnableForCurrentDevice ? 1 : (!mIsMemoryAvailable ? 2 :
                        (isNotActivated() ? 3 : -1)), sequenceInfo.segmentIndex,
                sequenceInfo.sessionId, sequenceInfo.sampleRate,
                new ResponseCallback() {
                    @Override
                    public void onResult(int httpStatusCode, String responseText) {
                        log("CroManager# audioRecordCRODisable sendAsrResult httpStatusCode:" + httpStatusCode + ", responseText:" + responseText);
                    }
                });
    }

    /**
     * Messages are passed to the scene's setBaseUrl. They are dropped when the scene is null.
     */
    public void log(String log) {
        LogConfig scene = mShareConfig.getScene();
        if (scene != null) scene.setBaseUrl(log);
    }

    /**
     * Before init the listener is dropped, not queued, so it has to be registered again after
     * init.
     */
    public void registerCallback(StringCallback2 listener) {
        if (!mHasInited) return;
        sSubscribeHandler.addListener(listener);
    }

    public CcrcManager() {
    }

    /**
     * The order is updated first, so a detect for a new order resets the retry count before the
     * activation check below.
     */
    public void detect(String orderId, CCRCRiskSample sample) {
        updateOrderId(orderId);
        log("CroManager#detect orderId：" + orderId + ", sample: " + sample);
        if (!mHasInited) {
            log("CroManager#detect mHasInited: false");
            return;
        }

        if (!mIsCroEnableForCurrentDevice) {
            log("CroManager#detect isCroEnableForCurrentDevice: false!");
            return;
        }

        if (isNotActivated()) {
            // Each detect call while not activated retries activation, until ten failures for this
            // order.
            if (mActiveRetryCount.get() < ACTIVE_RETRY_MAX) {
                log("CroManager#detect croInitSuccess: " + mCroManagerStatus.get() + ", mActiveRetryCount: " + mActiveRetryCount);
                // The activation result arrives later in mCcrcCallback, so this sample is not
                // detected even if activation succeeds.
                activateCcrcService(orderId);
            }
            return;
        }

        try {
            // Results come back through mCcrcCallback.onDetectResult, which only logs them.
            mCcrcService.detect(sample);
        } catch (Exception e) {
            log("CroManager#detect exception: " + e);
        }
    }

    /**
     * The same JSON is parsed twice, once for OrderIdManager and once into mCroConfig for
     * getCroConfig; a failed parse can leave mCroConfig null.
     */
    public void updateCroConfig(String orderId) {
        OrderIdManager.getInstance().parseOrderIdFromJson(orderId);
        mCroConfig = SequenceInfo.parse(orderId);
    }

    public Region getLocationInfo() {
        return mShareConfig.getCallback();
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance once.
     */
    public static final class SingletonHolder {
        public static final CcrcManager instance = new CcrcManager();

        public static CcrcManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns early only after a finished init. A second call while an init task is pending queues
     * another task, which innerInit's lock and second check turn into a no-op, and
     * registerListeners' null checks keep listeners from being added twice.
     */
    public final void initCcrc(Context context) {
        if (mHasInited) return;

        // The service is never initialized when the parsed config is disabled.
        if (!getMemoryControl().isEnabled()) {
            log("CroManager#init isCroEnable: false!");
            return;
        }

        log("CroManager#init called");
        // initWithCity runs on the executor, while listeners are registered right away on the
        // caller's thread. Their callbacks can arrive before init finishes and are gated by
        // mHasInited.
        TaskExecutor.getInstance().execute(() -> initWithCity(context));
        registerListeners();
    }

    public ShareContent getCroSettings() {
        return mShareConfig.getContent();
    }

    public void unregisterCallback(StringCallback2 listener) {
        if (!mHasInited) return;
        sSubscribeHandler.removeListener(listener);
    }

    public FileUploader2 getRiskInfo() {
        return mShareConfig.getMediaInfo();
    }

    /**
     * innerInit reads this to turn service logging on; it is false when there is no scene.
     */
    public boolean isDebugEnabled() {
        LogConfig scene = mShareConfig.getScene();
        return scene != null ? scene.isDebug() : false;
    }

    /**
     * Synchronized so that concurrent init tasks run one at a time. mHasInited is checked again
     * inside the lock.
     */
    public final synchronized void innerInit(Context context) {
        log("CroManager#innerInit mHasInited:" + mHasInited);

        // The timestamp is refreshed even when already initialized, which postpones
        // refreshIfStale.
        mLastInitTime = System.currentTimeMillis();
        if (mHasInited) return;

        long start = System.currentTimeMillis();
        log("CroManager#CRO ASR innerInit startTime: " + start);
        // CcrcContext is initialized before getService, and prepare runs before mHasInited is
        // published, so no caller ever sees an unprepared service.
        CcrcContext.init(context, sSubscribeHandler);
        CcrcContext.setLogEnable(isDebugEnabled());
        mCcrcService = CcrcService.getService(mSceneName);
        mCcrcService.enableRiskEncrypt(false);
        mCcrcService.prepare();
        // This is set only after prepare. Since the field is volatile, any thread that sees true
        // also sees the assigned mCcrcService.
        mHasInited = true;
        long end = System.currentTimeMillis();
        log("CroManager#CRO ASR innerInit endTime: " + end);
    }

    /**
     * Headers go to the scene and are dropped when it is null, like log messages.
     */
    public void setExtraParams(Map<String, String> headers) {
        LogConfig scene = mShareConfig.getScene();
        if (scene != null) {
            scene.setHeaders(headers);
        }
    }

    public SequenceInfo getCroConfig() {
        return mCroConfig;
    }

    public void deactivateCcrcService() {
        // The order id is cleared even when the service was never initialized.
        mOrderId = null;

        log("CroManager#deactivateCcrcService");
        if (!mHasInited) return;

        try {
            // Failures are only logged, and mOrderId stays cleared either way.
            mCcrcService.deActivate();
        } catch (Exception e) {
            log("CroManager#deactivateCcrcService exception: " + e);
        }
    }

    /**
     * Leaves the service and listeners as they are and only asks sSubscribeHandler to retry its
     * pending requests.
     */
    public void release() {
        sSubscribeHandler.retryPendingRequest();
    }

    /**
     * 只有当tripId变更的时候才需要处理
     */
    public final void updateOrderId(String orderId) {
        // Empty ids and repeats of the current id are ignored, so the counters reset only when the
        // id changes.
        if (TextUtils.isEmpty(orderId)) return;
        if (orderId.equals(mOrderId)) return;

        // For example, ids "A", "A", "B" arriving from a null start reset the counters on the
        // first "A" and on "B" only.
        mOrderId = orderId;
        mActiveRetryCount.set(0);
        ActiveStatusManager.getInstance().activated = false;
        mDeactivateStartTime = System.currentTimeMillis();
        // Activation cannot happen in this state, so the order is reported as activated right
        // away.
        if (!mHasInited || !mIsCroEnableForCurrentDevice) {
            ActiveStatusManager.getInstance().activate(mOrderId);
            return;
        }
    }

    public ResultListener4 getPcmConfig() {
        return mShareConfig.getChannel();
    }

    public CroConfig getMemoryControl() {
        // The settings are parsed from the target's label on every call, so a changed label takes
        // effect at the next check.
        LabelProvider target = mShareConfig.getTarget();
        if (target != null) {
            return CroConfig.parse(target.getLabel());
        }
        // With no target, a default-constructed config is used.
        return new CroConfig();
    }

    public final boolean isMemoryAvailable() {
        CroConfig CroConfig = getMemoryControl();

        boolean isCroMMControlEnable = CroConfig.isMmControl();
        if (!isCroMMControlEnable) {
            log("CroManager#activateCcrcService isCroMMControlEnable: false!");
            // Disabled memory control, or missing memory info, never blocks activation.
            return true;
        }

        ActivityManager.MemoryInfo memoryInfo = SampleUtils.getMemoryInfo(mContext);
        if (memoryInfo != null) {
            long availMemoryBytes = memoryInfo.availMem;
            // mmLimitAnd is in megabytes. For example, 500 becomes 524,288,000 bytes, and
            // available memory must be strictly greater than that.
            long croMMLimitAndBytes = 1024L * 1024L * CroConfig.mmLimitAnd;
            boolean isEnable = availMemoryBytes > croMMLimitAndBytes;
            log("CroManager#activateCcrcService totalMemoryBytes=" + memoryInfo.totalMem + ", availMemoryBytes=" + availMemoryBytes + ", croMMLimitAndBytes=" + croMMLimitAndBytes + ", isEnable=" + isEnable);
            return isEnable;
        }
        return true;
    }
}
