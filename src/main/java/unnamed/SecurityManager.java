/*
 * Runs a third-party security SDK for the host app. init checks that the host is ready and has
 * network, then asks the server for config and model versions. handleModelConfigResponse starts
 * the SDK through enableSecuritySdk. The SDK calls back into delegateListener: onLoad sets
 * isEnable and installs the record start/stop callback, onStart sets serviceActive, and onError or
 * onStop clears it. Recording start activates the service, starts sensors and listens for ASR
 * results; recording stop undoes these. Every sensor, audio, location, ASR and app-state feeder
 * checks the flags hasInited, isEnable and serviceActive through isEnableAndServiceActive before
 * sending anything to the SDK.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.utils.device.NetworkUtil;
import com.sophon.securitydefence.bean.ASRSampleInfo;
import com.sophon.securitydefence.bean.AudioRecorderAttributes;
import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.service.SecurityDefenceConfig;
import com.sophon.securitydefence.service.SecurityDefenceDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全sdk管理类
 */
public class SecurityManager implements OrderStatusService {

    /**
     * INSTANCE is built when the JVM first initializes this holder class, so the singleton is
     * created on the first getInstance call and not when the outer class loads.
     */
    public static class InstanceHolder {
        public static final SecurityManager INSTANCE = new SecurityManager();

        public static SecurityManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 线程安全、避免并发问题 , 使用延迟加载 , 节约资源
     */
    public static SecurityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public SecurityManager() {}

    /**
     * Set to true only in onStart, and back to false in onError and onStop.
     */
    public volatile boolean serviceActive;// 服务是否激活了
    /**
     * Counts failed gate checks while the service is inactive. Nothing in this class resets it, so
     * the reactivation attempts in isEnableAndServiceActive run out for good once it reaches ten.
     */
    public final AtomicInteger activeRetryCount = new AtomicInteger(0);// 激活重试次数
    /**
     * Nothing here resets it, so retryRequest does at most one refetch in total; every later
     * failure falls back to enableSecuritySdk(-1, null, false).
     */
    public final AtomicInteger retryRequestCount = new AtomicInteger(0);// 拉取配置失败重试一次
    /**
     * Only onError's 1002 branch increments it, so the decode directory is deleted on the first
     * 1002 only.
     */
    public final AtomicInteger loadErrorCount = new AtomicInteger(0);// 1002错误时只清理一次文件
    public Context context;
    /**
     * Set to true in onLoad. Nothing in this class sets it back to false.
     */
    public volatile boolean isEnable = false;// 安全SDK开关启动了吗
    /**
     * Set only in innerInit, and only after the config request has been issued. shouldInit and
     * innerInit use it to refuse a second initialization.
     */
    public volatile boolean hasInited;
    /**
     * Created once in onLoad and registered twice with the host state store.
     */
    public AudioPcmConsumer configInfo;// 音频数据消费者
    public ConfigCallback configListener;// 录音开始/停止回调
    public SensorTracker sensorHelper;
    public HostDependencies dependencies;// 宿主依赖
    public volatile boolean asrEnabled;// 是否开启ASR
    // 订单ID与最近上报的订单状态
    public final HashMap<String, Integer> orderStates = new HashMap<>();
    /**
     * Set by initSecuritySdk and enableSecuritySdk. onAppForegroundTryInit measures the configured
     * interval from this time; 0 means no init path has run yet.
     */
    public volatile long lastInitTime;//如果用户把应用退到后台达到了一定时间，再切回来就需要重新初始化安全SDK
    /**
     * Set when the server returns 1006 while the host config MD5 has not changed. onConfigChanged
     * consumes it and fetches again.
     */
    public volatile boolean pendingReinit;// 配置变更时重新拉取模型和配置
    /**
     * Built lazily by getMemoryConfig and then reused.
     */
    public MemoryConfig memoryConfig;
    /**
     * Holds the order ID and segment of the current recording. detectAudio and detectAsrAudio drop
     * their data while it is null.
     */
    public volatile OrderInfo3 audioRecordSequence;
    /**
     * Recomputed by each activate call that passes the init and enable checks.
     */
    public volatile boolean isMemoryAvailable = true;// 内存是否充足

    /**
     * Passed to the SDK inside SecurityDefenceDelegate by enableSecuritySdk, so the SDK calls
     * these methods to report load, start, stop and errors.
     */
    public final SecurityEventDelegate delegateListener = new SecurityEventDelegate() {
        @Override
        public void onError(final int errorCode, final String errorMessage) {
            super.onError(errorCode, errorMessage);
            // Clearing the flag stops all feeders. The next gate check then counts a retry and
            // tries to activate again.
            serviceActive = false;
            log("SecurityManager# 安全SDK错误 code: " + errorCode + " msg: " + errorMessage);
            // The && short-circuits, so the counter moves only on 1002. For example, the first
            // 1002 makes it 1 and deletes the directory; a second 1002 makes it 2 and skips the
            // delete.
            if (errorCode == 1002 && loadErrorCount.incrementAndGet() <= 1) {
                // 清理磁盘数据
                log("SecurityManager# 安全SDK错误 删除 Mode DecoDir 文件");
                FileUtils5.deleteDirectory(SecurityFileManager.getInstance().getDecoDirPath());
            }
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "onError", errorMessage, null, null);
        }

        @Override
        public void onLoad() {
            super.onLoad();
            log("SecurityManager# 安全SDK初始化成功 SecurityServiceDelegate onLoad currentThread:" + Thread.currentThread());
            // The SDK has loaded, so status 0 is reported both for init and for the config fetch.
            isEnable = true;
            reportInitStatus(0);
            reportGetConfig(0);
            // The null check keeps onLoad from creating and registering a second callback if the
            // SDK loads again after a later enableSecuritySdk call.
            if (configListener == null) {
                configListener = new ConfigCallback() {
                    @Override
                    public void onRecordStop(final String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStop orderId:" + orderId);
                        // Stopping undoes everything onRecordStart set up. Clearing orderStates
                        // lets the next order's states be reported even if they repeat earlier
                        // values.
                        deactivate();
                        releaseSensor();
                        unregisterAsrListener();
                        orderStates.clear();
                    }

                    @Override
                    public void onRecordStart(final String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStart orderId:" + orderId);
                        // 开始录音 激活安全SDK
                        activate();
                        startSensorListening();
                        registerAsrListener();
                    }
                };
                getStateStore().onError(configListener);
            }
            if (configInfo == null) {
                configInfo = new AudioPcmConsumer();
                // Read once, when the consumer is created. enableSecuritySdk sets asrEnabled
                // before it starts the SDK, so this sees the server's openASR value from that
                // first start.
                configInfo.setSendEnabled(asrEnabled);// 是否发送音频数据取决于ASR开关
                getStateStore().onSuccess(configInfo);
                getStateStore().onError(configInfo);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            log("SecurityManager# 安全SDK激活成功 ");
            // Once active, the host's current order is reported at once through putOrderInfo,
            // which skips states it has already sent.
            serviceActive = true;
            reportActiveStatus(0);
            putOrderInfo();
        }

        @Override
        public void onStop() {
            super.onStop();
            serviceActive = false;
            log("SecurityManager# 安全SDK停止服务 ");
        }

    };

    /**
     * 传感器数据监听
     */
    public SensorTracker.SensorCallback sensorListener = new SensorTracker.SensorCallback() {
        @Override
        public void onAccelerometer(final float[] value) {
            // Only three-axis readings are accepted; null or other lengths are dropped before the
            // gate check.
            if (value == null || value.length != 3) return;
            // 开关状态
            if (!isEnableAndServiceActive()) return;
            // The timestamp is the time the reading was received here, not a time carried by the
            // sensor event.
            SecuritySdk.reportAccelerometer(value, System.currentTimeMillis());
        }

        @Override
        public void onMagnetometer(final float[] value) {
            if (value == null || value.length != 3) return;
            // 开关状态
            if (!isEnableAndServiceActive()) return;
            SecuritySdk.reportMagnetometer(value, System.currentTimeMillis());
        }

        @Override
        public void onGyroscope(final float[] value) {
            if (value == null || value.length != 3) return;
            // 开关状态
            if (!isEnableAndServiceActive()) return;
            SecuritySdk.reportGyroscope(value, System.currentTimeMillis());
        }
    };

    /**
     * Replaces the current recording sequence. A value that parses to null stops audio reporting.
     */
    public void setAudioRecordSequence(String value) {
        audioRecordSequence = OrderInfo3.parse(value);
    }

    /**
     * Init status codes used in this class: 0 loaded, 1 cloud switch off, 2 host not ready, 6
     * exception while handling the config response.
     */
    public void reportInitStatus(int status) {
        reportInitDetail(status, "");
    }

    /**
     * Config-fetch status 0 is sent from onLoad and 5 before each retry.
     */
    public void reportGetConfig(int status) {
        Map<String, String> params = new HashMap();
        params.put("action", "getConfig");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendReport(params);
    }


    /**
     * 拉取服务端云控数据以及模型版本
     */
    public final synchronized void requestModelAndConfig() {
        // The locally stored config and model MD5s are sent so the server can compare them with
        // its current versions.
        final SecurityFileManager securityFileManager = SecurityFileManager.getInstance();
        final String localConfigFileMd5 = securityFileManager.readConfigContent();
        final String localModeFileMd5 = securityFileManager.readModeContent();

        log("SecurityManager#requestModelAndConfig 本地配置文件MD5 configMd5: " + localConfigFileMd5 + " 本地模型文件MD5 modeMd5: " + localModeFileMd5 + "," + Thread.currentThread());
        String version = SecurityDefenceService.getInstance().getVersion();

        final ModuleProvider moduleProvider = ServiceLocator2.getService(ModuleProvider.class);
        final AppContext mapStateProvider = moduleProvider.getMapStateProvider();
        // The host config MD5 is captured before the query so the response handler can tell
        // whether the host config changed while the request was in flight.
        final String configMd5 = mapStateProvider.getConfig().getConfigMd5();

        // The response arrives through this callback along with the captured MD5. The synchronized
        // lock covers only issuing the request, not handling the response.
        getInstance().getDeviceInfo()
                .query(localConfigFileMd5, localModeFileMd5, version, new StatusCallback2() {
                    @Override
                    public void onResult(final int code, final String response) {
                        handleModelConfigResponse(configMd5, code, response);
                    }
                });
    }

    /**
     * HTTP 200 with business code 1, 5900, 5901 or 5902 and a data object enables the SDK. A 1006
     * with an unchanged host config parks the request until the config changes. Every other
     * outcome retries, including code 1 with no data object.
     */
    private void handleModelConfigResponse(String configMd5, int code, String response) {//根据云控返回结果进行初始化或者禁用安全Sdk
        try {
            log("SecurityManager# 服务模型拉取接口返回结果 requestModelAndConfig code: " + code + " response: " + response);
            boolean isRetry = true; // 是否需要重试
            if (code == 200) {
                JSONObject resultObj = new JSONObject(response);
                final int responseCode = resultObj.optInt("code");

                if (responseCode == 1
                        || responseCode == 5902
                        || responseCode == 5900
                        || responseCode == 5901) {
                    final JSONObject dataObj = resultObj.optJSONObject("data");
                    if (dataObj != null) {
                        final boolean isOpenAsr = dataObj.optBoolean("openASR");
                        enableSecuritySdk(code, response, isOpenAsr);
                        isRetry = false;//停止重试
                    }
                } else if (responseCode == 1006) {
                    // The MD5 is read again now. If it is null or differs from the snapshot, the
                    // config already changed, so the normal retry path runs instead of waiting.
                    final String configMd5New = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getConfigMd5();
                    if (configMd5New != null
                            && configMd5New.equals(configMd5)) {// 配置未变化时不重试，等配置变更后再重新拉取
                        isRetry = false;
                        pendingReinit = true;
                    }
                } else {
                    ErrorReporter2.report(ComponentType.SECURITY.componentName, "security loadModeAndConfig bizCode", "bizCode: " + responseCode, null, null);
                }
            } else {
                ErrorReporter2.report(ComponentType.SECURITY.componentName, "security loadModeAndConfig response fail", response, String.valueOf(code), null);
            }

            // For example, a first failure reports status 5 and fetches once more. A second
            // failure reports 5 again, and retryRequest then starts the SDK with code -1 and ASR
            // off.
            if (isRetry) {  // 重试
                getInstance().reportGetConfig(5);
                retryRequest();
            }
        } catch (Exception e) {
            // A malformed body or any other exception skips the retry and starts the SDK directly
            // with the fallback arguments.
            getInstance().reportInitDetail(6, e.toString());
            enableSecuritySdk(-1, null, false);
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security loadModeAndConfig response exception", Logger3.formatStackTrace(e), null, null);
        }
    }

    public final void releaseSensor() {
        // The field is copied to a local so the null check and the release call use the same
        // object.
        SensorTracker sensorHelper = this.sensorHelper;
        if (sensorHelper != null) sensorHelper.release();
    }

    /**
     * 是否打开安全
     */
    public final boolean isEnableAndServiceActive() {
        // The checks run in order: initialized, enabled, then active. Each failure logs and
        // reports an error, so every dropped sample produces a report.
        if (!hasInited) {
            log("SecurityManager#detect mHasInited: false");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security isEnableAndServiceActive fail", "HasInited: false", null, null);
            return false;
        }
        if (!isEnable) {
            log("SecurityManager#detect isEnable: false!");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security isEnableAndServiceActive fail", "mIsEnable : false", null, null);
            return false;
        }
        if (!serviceActive) {
            // The counter is incremented before the comparison, so counts 1 to 9 trigger activate
            // (nine attempts) and from 10 on only logging happens.
            if (activeRetryCount.incrementAndGet() < 10) {// 未达到上限时尝试重新激活
                log("SecurityManager# 安全SDK尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + activeRetryCount);
                activate();//激活
            } else {
                log("SecurityManager# 安全SDK激活次数到达上限不在尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + activeRetryCount);
            }
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security isEnableAndServiceActive fail", "mServiceActive: false, retryCount: " + activeRetryCount.get(), null, null);
            return false;
        }
        return true;
    }

    /**
     * 开始监听cro发过来的ASR识别消息
     */
    public final StringCallback2 croAsrListener = this::handleCroAsrResult;

    /**
     * The payload's "context" is a string holding JSON. The result is read from
     * ccrcResults.extras.ts and ccrcResults.localCroAsr.asr_res.result. A missing object throws,
     * and the catch only logs it, so malformed messages are dropped.
     */
    private void handleCroAsrResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject context = new JSONObject(jsonObject.optString("context"));
            JSONObject ccrcResults = context.optJSONObject("ccrcResults");
            // 数据ID
            String dataId = ccrcResults.optString("dataId");
            // 时间戳
            JSONObject extras = ccrcResults.getJSONObject("extras");
            long ts = extras.optLong("ts");
            // cro本地ASR识别结果
            JSONObject localCroAsr = ccrcResults.getJSONObject("localCroAsr");
            JSONObject asrRes = localCroAsr.getJSONObject("asr_res");
            String result = asrRes.optString("result");

            log("SecurityManager#CRO ASR识别结果 result: " + result + ", ts: " + ts + " dataId: " + dataId);
            // The message is parsed and logged before the gate, so results that arrive while the
            // service is inactive still show up in the log.
            if (!isEnableAndServiceActive())
                return;
            log("SecurityManager#CRO ASR识别结果发送给安全SDK result: " + result + ", ts: " + ts + " dataId: " + dataId);
            SecuritySdk.reportCroAsr(dataId, result, ts);
        } catch (Exception e) {
            log("SecurityManager#CRO ASR识别结果解析异常: " + e.getMessage());
        }
    }

    /**
     * 初始化
     */
    public void init(Context context, HostDependencies dependencies) {
        // These must be set before the other methods run. log returns quietly when dependencies is
        // null, but getCityInfo, getMemoryConfig and sendReport dereference it.
        this.context = context;
        this.dependencies = dependencies;
        if (shouldInit()) {
            initSecuritySdk();
        }
    }

    /**
     * code and response are wrapped for the SDK as they are. The pair (-1, null) with ASR off is
     * the fallback after failed retries or a handling exception. The SDK reports success through
     * delegateListener.onLoad.
     */
    public final synchronized void enableSecuritySdk(int code, String response, boolean isOpenAsr) {
        log("SecurityManager# 开启安全SDK ASR:" + isOpenAsr);
        // Runs before SDK start so that onLoad, when it creates the audio consumer, reads the new
        // ASR flag.
        setAsrEnabled(isOpenAsr);
        // 启用安全SDK
        lastInitTime = System.currentTimeMillis();
        final AudioRecorderAttributes audioRecorderAttributes = new AudioRecorderAttributes(8000, 1, 16);
        final SecurityLogDelegate securityLogDelegate = new SecurityLogDelegate();
        final SecurityServiceInfo securityServiceInfo = new SecurityServiceInfo(code, response);
        final SecurityDefenceDelegate securityDefenceDelegate = new SecurityDefenceDelegate(securityServiceInfo, securityLogDelegate, delegateListener);
        final ASRSampleInfo asrSampleInfo = new ASRSampleInfo();
        asrSampleInfo.enable = isOpenAsr;
        final SecurityDefenceConfig securityDefenceConfig = new SecurityDefenceConfig(audioRecorderAttributes, securityDefenceDelegate, asrSampleInfo, SecurityFileManager.getInstance().getSecurityDir());
        SecuritySdk.start(securityDefenceConfig);
    }

    public void uploadSdkInfo(String json) {
        final Map<String, String> params = new HashMap();
        params.put("action", "uploadSdkInfo");
        params.put("values", json);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendReport(params);
    }

    public OrderInfo3 getAudioRecordSequence() {
        return audioRecordSequence;
    }

    public void onAppForegroundTryInit() {
        // For example, with initIntervalSeconds 600 the limit is 600000 ms, so a return to the
        // foreground 700000 ms after the last init proceeds. A return after 500000 ms does
        // nothing.
        if (lastInitTime > 0 && ((System.currentTimeMillis() - lastInitTime) > getMemoryConfig().initIntervalSeconds * 1000L)) {
            if (shouldInit()) {
                log("SecurityManager# onAppForegroundTryInit init");
                initSecuritySdk();
            } else if (hasInited && !isEnable) {
                log("SecurityManager# onAppForegroundTryInit initSecuritySDK");
                requestModelAndConfig();
            }
        }
    }

    /**
     * 上报GPS数据给安全SDK
     */
    public void setLocationData(Location location) {
        // 数据为空或安全SDK未激活时不发送
        if (location == null) {
            // A null location is reported as an error and not sent.
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security setLocationData fail", "location is null", null, null);
            return;
        }
        if (!isEnableAndServiceActive()) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security setLocationData fail", "isEnableAndServiceActive: false", null, null);
            return;
        }
        SecuritySdk.reportLocation(new GpsInfo(location, System.currentTimeMillis()));
    }

    public final void startSensorListening() {
        // The tracker is created once with the stored context and kept. releaseSensor does not
        // clear the field, so later orders restart the same tracker.
        if (sensorHelper == null) {
            sensorHelper = new SensorTracker(this.context);
        }
        sensorHelper.setCallbackAndStart(sensorListener);
    }

    public void detectAudio(AudioChunk data) {
        if (!isEnableAndServiceActive()) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security detectAudio fail", "isEnableAndServiceActive: false", null, null);
            return;
        }
        OrderInfo3 audioRecordSequenceInfo = getAudioRecordSequence();
        if (audioRecordSequenceInfo == null) {
            log("SecurityManager# putAudioData 失败 getAudioRecordSequenceInfo is null ");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security detectAudio fail", "audioRecordSequenceInfo is null", null, null);
            return;
        }
        // The SDK receives the stored segment plus one; for example, segment 0 is sent as 1.
        int segmentIndex = audioRecordSequenceInfo.segment + 1;
        SecuritySdk.reportAudioData(data.data, data.length,
                data.startTs, data.endTs, segmentIndex);
    }

    /**
     * 提交端上用户集音数据
     */
    public void detectAsrAudio(AudioChunk data) {
        if (!isEnableAndServiceActive()) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security detectAsrAudio fail", "isEnableAndServiceActive : false", null, null);
            return;
        }
        OrderInfo3 audioRecordSequenceInfo = getAudioRecordSequence();
        if (audioRecordSequenceInfo == null) {
            log("SecurityManager# putASRSampleData 失败 getAudioRecordSequenceInfo is null ");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security detectAsrAudio fail", "audioRecordSequenceInfo is null", null, null);
            return;
        }
        int segmentIndex = audioRecordSequenceInfo.segment + 1;
        String orderId = audioRecordSequenceInfo.orderId;
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("adcode", getInstance().getCityInfo().getCityCode());
            // A random ID takes the place of a missing order ID inside the metadata only.
            userInfo.put("orderId", orderId != null ? orderId : UUID.randomUUID().toString());
            userInfo.put("segmentIndex", segmentIndex);
            userInfo.put("startTs", data.startTs);
            userInfo.put("endTs", data.endTs);
            userInfo.put("ts", data.endTs);
        } catch (JSONException e) {
            log("SecurityManager# putASRSampleData e: " + e.getMessage());
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security detectAsrAudio exception", Log.getStackTraceString(e), null, null);
        }
        // orderId is joined as it is, so a null orderId gives a "null_" prefix that does not match
        // the random ID put in userInfo.
        String sampleId = orderId + "_" + UUID.randomUUID();
        SecuritySdk.reportAsrAudio(data.data, data.length,
                data.startTs, data.endTs, segmentIndex,
                sampleId, userInfo);
    }

    public void onActivityStarted() {
        if (!isEnableAndServiceActive()) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security onActivityStarted fail", "isEnableAndServiceActive: false", null, null);
            return;
        }
        log("SecurityManager# onActivityStarted ");
        // App-state codes used in this class: 2 when an activity starts and 1 when one stops.
        SecuritySdk.reportAppState(2, "");
    }

    public final synchronized boolean shouldInit() {
        if (hasInited) {
            log("SecurityManager# Already initialized ....");
            return false;
        }
        // Not yet initialized, so the host's readiness decides.
        return getCityInfo().isReadyForInit();
    }

    /**
     * Synchronized so concurrent first calls build only one config. A missing config source gives
     * default values.
     */
    public synchronized MemoryConfig getMemoryConfig() {
        if (memoryConfig != null) {
            return memoryConfig;
        }
        final MemoryConfigSource configSource = dependencies.getMemoryConfigSource();
        if (configSource != null) {
            memoryConfig = MemoryConfig.parse(configSource.getConfig());
        } else {
            memoryConfig = new MemoryConfig();
        }
        return memoryConfig;
    }

    public final void initSecuritySdk() {
        // Set even when the cloud switch is off, so foreground retries still wait a full interval.
        lastInitTime = System.currentTimeMillis();
        final boolean isCloudEnable = getMemoryConfig().isCloudEnabled();
        log("SecurityManager#init isCloudEnable: " + isCloudEnable);
        if (isCloudEnable) {
            // City info is captured on the calling thread; the readiness check and innerInit then
            // run on the executor.
            final CityInfo cityInfo = getCityInfo();
            TaskExecutor.getInstance().execute(() -> initWithCityInfo(cityInfo));
        } else {
            log("SecurityManager# 司机端云控未开启不执行初始化");
            reportInitStatus(1);
            // The cloud switch is off, so the host event reporter is bound to the context without
            // starting the SDK.
            getEventReporter().bindContext(getContext());
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security cloud is closed", null, null, null);
        }
    }

    private void initWithCityInfo(CityInfo cityInfo) {
        String cityCode = cityInfo.getCityCode();
        log("SecurityManager#init cityCode: " + cityCode);
        // Readiness is checked again on the worker thread because it may have changed since
        // shouldInit ran.
        if (!cityInfo.isReadyForInit() || TextUtils.isEmpty(cityCode)) {
            log("SecurityManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行初始化");
            reportInitStatus(2);
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security init fail", "not login or cityCode isEmpty", null, null);
        } else {
            this.innerInit();
            // Watching starts even when innerInit returned early because it found no network.
            CityWatcher.startWatching();
        }
    }

    /**
     * Synchronized with shouldInit so two init paths cannot both issue the config request.
     */
    public final synchronized void innerInit() {
        log("SecurityManager#innerInit");
        if (hasInited) {
            log("SecurityManager# 安全SDK初始化失败了 innerInit mHasInited标记等于true请冷启动重试");
            return;
        }
        Context context = getContext();
        // With no network, hasInited stays false, so a later onConfigChanged or foreground check
        // can try again.
        if (!NetworkUtil.isNetworkConnected(context)) {
            log("SecurityManager# 安全SDK初始化，无网");
            return;
        }
        requestModelAndConfig();
        // Set once the request has been issued, whatever it returns. Failures are handled by the
        // retry and fallback in handleModelConfigResponse.
        hasInited = true;
    }

    public Context getContext() {
        return this.context;
    }

    public CityInfo getCityInfo() {
        return dependencies.getCityInfo();
    }

    public void setAsrEnabled(boolean asrEnabled) {
        this.asrEnabled = asrEnabled;
        // The event reporter is bound to the context only when ASR is off.
        if (!asrEnabled) {
            getEventReporter().bindContext(getContext());
        }
    }

    /**
     * 上报订单信息
     */
    public final void putOrderInfo() {
        CityInfo cityInfo = getCityInfo();
        String orderId = cityInfo.getOrderId();
        int orderState = cityInfo.getOrderState();
        // An empty order ID or state 0 means there is no current order to report.
        if (TextUtils.isEmpty(orderId) || orderState == 0) {
            log("SecurityManager# putOrderInfo 不执行因为订单ID和订单状态不合法 orderState： " + orderState + " orderId: " + orderId);
            return;
        }
        Integer oldOrderState = orderStates.get(orderId);
        // For example, order A with state 3 is sent and stored; a second 3 is filtered; a later 4
        // is sent and replaces it.
        if (oldOrderState != null && oldOrderState.equals(orderState)) {// 过滤重复的订单状态
            log("SecurityManager# putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
            return;
        }
        log("SecurityManager# putOrderInfo orderId: " + orderId + " orderState: " + orderState);
        SecuritySdk.reportOrderInfo(new OrderInfo(orderId, orderState, 0), System.currentTimeMillis());
        orderStates.put(orderId, orderState);
    }

    public void onActivityStopped() {
        if (!isEnableAndServiceActive()) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security onActivityStopped fail", "isEnableAndServiceActive: false", null, null);
            return;
        }
        log("SecurityManager# onActivityStopped ");
        SecuritySdk.reportAppState(1, "");
    }

    public final void registerAsrListener() {
        // The service locator lookup is not null-checked here.
        WxEventListener wxEventListener = ServiceLocator2.getService(WxEventListener.class);
        wxEventListener.registerCallback(croAsrListener);
    }

    public final void unregisterAsrListener() {
        WxEventListener wxEventListener = ServiceLocator2.getService(WxEventListener.class);
        wxEventListener.unregisterCallback(croAsrListener);
    }

    /**
     * 配置变更后重新拉取模型和配置，或在未初始化时进行初始化
     */
    public void onConfigChanged() {
        // The flag is cleared before fetching so that another 1006 from this fetch can set it
        // again.
        if (pendingReinit) {
            pendingReinit = false;
            requestModelAndConfig();
        } else if (shouldInit()) {
            initSecuritySdk();
        }
    }

    /**
     * 安全sdk 重试配置获取{仅一次}
     */
    public final void retryRequest() {
        // incrementAndGet makes the first call return 1 and refetch. The second returns 2 and
        // starts the SDK with the fallback arguments instead.
        if (retryRequestCount.incrementAndGet() <= 1) {
            log("SecurityManager#retryRequest");
            requestModelAndConfig();
        } else {
            enableSecuritySdk(-1, null, false);
        }
    }

    public EventReporter3 getEventReporter() {
        return dependencies.getEventReporter();
    }

    public BridgeStorage getCloudConfigStore() {
        return dependencies.getCloudConfigStore();
    }

    public final boolean checkMemoryAvailable() {
        final MemoryConfig memoryConfig = getMemoryConfig();
        // When memory control is off, the answer is true and no memory report is sent.
        if (!memoryConfig.isMemoryControlEnable()) {// 未开启内存控制时视为内存充足
            log("SecurityManager#activate isMemoryControlEnable: false!");
            return true;
        }
        final ActivityManager.MemoryInfo memoryInfo = MemoryInfoUtil2.getMemoryInfo(this.context);
        boolean isAvailMemory = true;
        if (memoryInfo != null) {
            // The threshold in MB is converted to bytes; for example, 300 MB gives 314572800. Free
            // memory at or below that counts as insufficient.
            long memoryLimit = (memoryConfig.memoryLimitMb) * 1024L * 1024L;// 可用内存阈值(字节)
            if (memoryInfo.availMem <= memoryLimit) {
                isAvailMemory = false;
            }
            // A report is sent on every check with readable memory info, whether memory is short
            // or not. When memory info is null the method returns true without a report.
            final Map<String, String> params = new HashMap<>();
            params.put("action", "security_check_memory_available");
            params.put("totalMem", "" + memoryInfo.totalMem);
            params.put("availMem", "" + memoryInfo.availMem);
            params.put("mmLimitAnd", "" + memoryConfig.memoryLimitMb);
            params.put("isMemAvailable", isAvailMemory ? "1" : "0");
            sendReport(params);
            if (!isAvailMemory) {
                ErrorReporter2.report(ComponentType.SECURITY.componentName, "security check Memory not Enable", "totalMem: " + memoryInfo.totalMem + "   availMem: " + memoryInfo.availMem + "   mmLimitAnd: " + memoryConfig.memoryLimitMb, null, null);
            }
        }
        return isAvailMemory;
    }

    public void sendReport(Map<String, String> params) {
        final MapEventCallback mapEventCallback = dependencies.getEventCallback();
        // With no host event callback, reports are silently dropped.
        if (mapEventCallback != null) mapEventCallback.onReport(params);
    }

    public void log(String message) {
        final HostDependencies dependencies = this.dependencies;
        // Guarded so that log can be called before init without failing.
        if (dependencies == null) return;
        final MapEventCallback mapEventCallback = dependencies.getEventCallback();
        if (mapEventCallback != null) mapEventCallback.onLog(message);
    }

    /**
     * 激活安全SDK服务
     */
    public void activate() {
        // Only the init and enable flags are checked, not serviceActive, so calling this while
        // active requests a start again.
        if (!hasInited) {
            log("SecurityManager#activate mHasInited: false!");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security activate fail", "HasInited: false", null, null);
            return;
        }
        if (!isEnable) {
            log("SecurityManager#activate isEnable: false!");
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security activate fail", "not enable", null, null);
            return;
        }
        isMemoryAvailable = checkMemoryAvailable();
        if (!isMemoryAvailable) {
            log("SecurityManager#activate isMemoryAvailable: false!");
            reportActiveStatus(1);
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security activate fail", "isMemoryAvailable false", null, null);
            return;
        }
        // The start is only requested here. This report means activation was requested; onStart
        // confirms it and reports status 0.
        SecuritySdk.startService();
        final Map<String, String> params = new HashMap<>();
        params.put("action", "security_service_active");
        sendReport(params);
    }

    /**
     * 停止安全SDK服务
     */
    public void deactivate() {
        log("SecurityManager#deactivate");
        // Needs only hasInited, so the SDK is told to stop even if it never loaded.
        if (!hasInited) {
            ErrorReporter2.report(ComponentType.SECURITY.componentName, "security deactivate fail", "HasInited: false", null, null);
            return;
        }
        SecuritySdk.stop();
        final Map<String, String> params = new HashMap<>();
        params.put("action", "security_service_deactive");
        sendReport(params);
    }

    /**
     * 安全SDK init状态上报
     */
    public void reportInitDetail(int status, String msg) {
        Map<String, String> params = new HashMap();
        params.put("action", "init");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        params.put("msg", msg);
        sendReport(params);
    }

    /**
     * 安全SDK激活/停止状态上报
     */
    public void reportActiveStatus(int status) {
        // Status 0 comes from onStart and 1 when activate finds memory insufficient.
        Map<String, String> params = new HashMap();
        params.put("action", "active");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendReport(params);
    }

    /**
     * 安全SDK音频数据上传状态上报
     */
    public void reportAsrUpload(String json) {
        final Map<String, String> params = new HashMap();
        params.put("action", "uploadAsr");
        params.put("values", json);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendReport(params);
    }

    /**
     * 安全SDK日志压缩包上传结果
     */
    public void uploadZipFile(String json) {
        final Map<String, String> params = new HashMap();
        params.put("action", "uploadZipFile");
        params.put("values", json);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendReport(params);
    }

    public void onAjxOrderStateChange(String orderId, int orderState) {
        // Gated, unlike putOrderInfo, which runs from onStart when the service is already active.
        // Both share orderStates, so a state reported by either path is not sent again by the
        // other.
        if (!isEnableAndServiceActive()) {
            log("SecurityManager#onAjxOrderStateChange putOrderInfo 失败了因为安全SDK未激活 orderState： " + orderState);
            return;
        }
        Integer oldOrderState = orderStates.get(orderId);
        if (oldOrderState != null && oldOrderState.equals(orderState)) {// 过滤重复的订单状态
            log("SecurityManager#onAjxOrderStateChange putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
            return;
        }
        log("SecurityManager#onAjxOrderStateChange putOrderInfo orderId: " + orderId + " orderState: " + orderState);
        SecuritySdk.reportOrderInfo(new OrderInfo(orderId, orderState, 0), System.currentTimeMillis());
        // The state is stored only after it has been sent, so later calls filter the same value.
        orderStates.put(orderId, orderState);
    }

    public DeviceInfo2 getDeviceInfo() {
        return dependencies.getDeviceInfo();
    }

    public StateStore getStateStore() {
        return dependencies.getStateStore();
    }
}
