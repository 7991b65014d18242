/*
 * Keeps a list of lookup hosts, periodically asks them for domain routing rules, and caches the
 * returned routing data in a local preference store so other callers can read hosts and domains
 * from it. At startup, onAppCreate stores the app context and runs checkLookupInterval, which
 * reads the cloud switch and intervals and schedules doLookup. doLookup sends fetchDomainRules to
 * every host in ipList. Each reply with code 1 stores its data through handleSocketResult,
 * rebuilds ipList and resets the request counters; the first such reply also ends the merged
 * round. getHostByKey, getDomainForPath, getHostForIp and replaceDomain only read this cached
 * state. ipList is rebuilt and iterated while holding lock.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.autonavi.utils.device.NetworkUtil;
import com.valdevia.router.interfaces.annotation.RouterService;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器查询域名配置，并将结果缓存到本地
 * 查询地址取自本地缓存的lookup列表以及配置中的默认lookup地址
 * <p>
 * 'multiCloudsSW570': 功能开关(默认打开)
 * 'multiCloudsInterval570': 查询间隔 (单位：秒,默认值:60s)
 * 'multiCloudsRollback570': 回落间隔 (单位：秒,默认值:600s)
 */
@RouterService(interfaces = {ErrorTracker.class, ServiceMarker.class}, singleton = true)
public class ServerHostManager implements ErrorTracker, ServiceMarker {
    // Preference keys for the routing JSON, the raw lookup result, the two lookup host lists, and
    // the request-count summary with its window start time.
    private static final String KEY_HOST = "host";
    private static final String KEY_LOCAL_SERVER = "localServer";
    private static final String KEY_LOCAL_SOCKET = "localSocket";
    private static final String KEY_LOCAL_LOOK_UP = "localLookUp";
    private static final String KEY_LOCAL_LOOK_UP_IP = "localLookIp";
    private static final String KEY_REQUEST_COUNT_SUMMARY = "requestSummary";
    private static final String KEY_REQUEST_COUNT_SUMMARY_BEGIN_TIME = "requestSummaryTime";
    // Appended to each lookup host to form the rule request URL.
    private static final String REQUEST_DOMAIN_RULE_API = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";
    // Static and filled lazily by getLocalStorage, so every instance uses the same store.
    public static PreferenceStore localStorage;
    public AppContext config;
    public SocketCallback socketCallback;
    // The periodic lookup task. When it is null, checkLookupInterval starts a new one even if the
    // period is unchanged.
    public Disposable pollTask = null;
    // The subscription of the current lookup round. It is disposed when a new round starts or when
    // any host succeeds.
    public Disposable lookupFuture = null;
    // Wall-clock milliseconds of the last immediate lookup; it stays 0 until checkLookupInterval
    // first runs.
    public long lastCheckTime = 0L;
    // Hosts to query, in order: ip entries, then backup entries, then the three config hosts.
    public List<String> ipList = new ArrayList<>();
    public final Object lock = new Object();
    // Never cleared, so it can keep ips from earlier lists; getHostForIp checks ipList first so
    // that only current ips are answered.
    public Map<String, String> ipToHost = new ArrayMap<>();
    // Counts onRequest calls since the last successful lookup; it is reported as the "200" count
    // in the next rule request.
    public AtomicInteger requestCounter = new AtomicInteger();
    // Poll period in seconds that was last scheduled; compared with the configured rollback to
    // detect a change.
    public long lastInterval;

    public static ServerHostManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Keeps the last two dot-separated labels of the API host; for example, host a.b.c gives b.c.
    // A single-label host gives an empty string.
    public static String getRootDomain(AppParams param) {
        String serverPath = param.getApiHost();
        Uri serverPathUri = Uri.parse(serverPath);
        String host = serverPathUri.getHost();
        String[] array = host.split("\\.");
        String rootDomain = "";
        if (array.length >= 2) {
            rootDomain = array[array.length - 2] + "." + array[array.length - 1];
        }
        return rootDomain;
    }

    // Returns the defaults when the cloud JSON is empty, lacks COMMON, or lacks the switch key.
    // Once the switch key exists, a missing interval or rollback still falls back to 60 or 600.
    // Any exception is logged and the defaults are returned.
    public static CloudConfig loadCloudConfig() {
        CloudConfig cfg = new CloudConfig();
        try {
            String json = ServiceLocator.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(json)) {
                return cfg;
            }
            JSONObject root = new JSONObject(json);
            if (!root.has("COMMON")) {
                return cfg;
            }
            JSONObject common = root.optJSONObject("COMMON");
            if (common != null && common.has("multiCloudsSW570")) {
                cfg.enabled = common.optInt("multiCloudsSW570", 0);
                cfg.intervalSeconds = common.optInt("multiCloudsInterval570", 60);
                cfg.rollbackSeconds = common.optInt("multiCloudsRollback570", 600);
            }
        } catch (Exception ex) {
            Logger3.logStackTrace(ex);
        }
        return cfg;
    }

    // Disposes the earlier task so only one poll runs. The first doLookup fires after one second,
    // then every delaySeconds.
    public final void scheduleLookup(long delaySeconds) {
        if (pollTask != null) {
            pollTask.dispose();
        }
        pollTask = TaskExecutor.getScheduler().schedulePeriodic(new Runnable() {
            @Override
            public void run() {
                doLookup();
            }
        }, 1L, delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * 根据key从本地缓存的路由数据中获得host
     *
     * @param key 路由数据中的key
     * @return host 未查到返回null
     */
    public String getHostByKey(String key) {
        String localServerStr = getLocalServer();
        if (TextUtils.isEmpty(localServerStr) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // The stored routing data is a JSON object keyed by route. A missing key or a
            // non-object value gives null, while a missing host field gives an empty string.
            JSONObject naviServerJson = new JSONObject(localServerStr).optJSONObject(key);
            if (naviServerJson == null || naviServerJson == JSONObject.NULL) {
                return null;
            }
            String host = naviServerJson.optString(KEY_HOST);
            return host;
        } catch (JSONException e) {
            return null;
        }
    }

    // jsonValue is an array of {ip, host} objects that feeds both ipList and ipToHost;
    // jsonValueBackup is an array of plain strings that is added to ipList only. A malformed array
    // is logged, and the items read before the error are kept.
    public final void updateHostList(String jsonValueBackup, String jsonValue) {
        synchronized (lock) {
            // Cleared first, so after each call the list holds only what these arguments and the
            // config supply.
            ipList.clear();
            if (!TextUtils.isEmpty(jsonValue)) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonValue);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject hostEntry = jsonArray.getJSONObject(i);
                        String ipStr = hostEntry.getString("ip");
                        String host = hostEntry.getString("host");
                        ipList.add(ipStr);
                        ipToHost.put(ipStr, host);
                    }
                } catch (JSONException e) {
                    Logger3.logStackTrace(e);
                }
            }
            if (!TextUtils.isEmpty(jsonValueBackup)) {
                try {
                    JSONArray ipJsonArray = new JSONArray(jsonValueBackup);
                    int count = ipJsonArray.length();
                    for (int i = 0; i < count; i++) {
                        String item = ipJsonArray.getString(i);
                        ipList.add(item);
                    }
                } catch (JSONException e) {
                    Logger3.logStackTrace(e);
                }
            }
            // The three config hosts are always appended last, so they are queried even when both
            // arrays are empty or malformed.
            ipList.add(config.getConfig().getParam("lookupHost"));
            ipList.add(config.getConfig().getParam("backupMultiCloud1"));
            ipList.add(config.getConfig().getParam("backupMultiCloud2"));
        }
    }

    public void setSocketCallback(SocketCallback socketCallback) {
        this.socketCallback = socketCallback;
    }

    public void checkLookupInterval() {
        CloudConfig cfg = loadCloudConfig();
        int flag = cfg.enabled;
        // On the first call lastCheckTime becomes now, so dt is 0 and no immediate lookup happens;
        // the scheduled task runs its first round a second later.
        if (lastCheckTime == 0L) {
            lastCheckTime = System.currentTimeMillis();
        }
        if (flag == 1) {
            long intervalMs = cfg.intervalSeconds * 1000L;
            long rollbackSec = cfg.rollbackSeconds;
            long diff = rollbackSec - lastInterval;
            long now = System.currentTimeMillis();
            long dt = now - lastCheckTime;
            // The poll period never drops below 60 seconds.
            long useSec = rollbackSec >= 60L ? rollbackSec : 60L;
            if (dt > intervalMs) {
                lastCheckTime = System.currentTimeMillis();
                doLookup();
            }
            // Example with rollback 600: the first call sees lastInterval 0, so diff is 600,
            // polling is rescheduled every 600 s and lastInterval becomes 600. Later calls see
            // diff 0 and start polling only if none is running.
            if (diff == 0L) {
                if (pollTask == null) {
                    scheduleLookup(useSec);
                }
            } else {
                cancelPoll();
                lastInterval = useSec;
                scheduleLookup(useSec);
            }
        } else {
            cancelPoll();
            // With the switch off, this wipes the cached routing data, lookup lists and request
            // summary, so lookups by key return null afterwards.
            getLocalStorage().clear();
        }
    }

    @Nullable
    public final String resolveRootDomain(AppParams config) {
        // An empty result makes replaceDomain return the URL unchanged.
        if (!config.isAnyOneApp()) {
            return "";
        }
        if (!isHostSwitchEnabled()) {
            return "";
        }
        return getRootDomain(config);
    }

    public String getHostForIp(String ip) {
        if (ipList.contains(ip)) {
            return ipToHost.get(ip);
        }
        return null;
    }

    // pathMap keys are tried longest first. A key containing * matches when the path contains the
    // key with every * removed; any other key must equal the path. The first matching key decides,
    // even when its value is empty or the literal text null, and then null is returned without
    // falling back to defaultDomain.
    public String getDomainForPath(String key, String path) {
        String localServerStr = getLocalServer();
        if (TextUtils.isEmpty(localServerStr) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject naviServerJson = new JSONObject(localServerStr).optJSONObject(key);
            if (naviServerJson == null || naviServerJson == JSONObject.NULL) {
                return null;
            }
            JSONObject pathMap = naviServerJson.optJSONObject("pathMap");
            String defaultDomain = naviServerJson.optString("defaultDomain");
            if (pathMap != null && pathMap != JSONObject.NULL) {
                List<String> pathList = new ArrayList<>();
                for (Iterator it = pathMap.keys(); it.hasNext(); ) {
                    String item = (String) it.next();
                    pathList.add(item);
                }
                Collections.sort(pathList, new Comparator<String>() {
                    @Override
                    public int compare(String firstPath, String secondPath) {
                        return secondPath.length() - firstPath.length();
                    }
                });
                for (String item : pathList) {
                    if (item.contains("*")) {
                        String comparable = item.replace("*", "").trim();
                        if (path.contains(comparable)) {
                            String value = pathMap.optString(item);
                            if (!"null".equals(value) && !TextUtils.isEmpty(value)) {
                                return value;
                            } else {
                                return null;
                            }
                        }
                    } else if (path.equals(item)) {
                        String value = pathMap.optString(item);
                        if (!"null".equals(value) && !TextUtils.isEmpty(value)) {
                            return value;
                        } else {
                            return null;
                        }
                    }
                }
            }
            // Reached only when no key matched; an empty or literal-null default gives null.
            if ("null".equals(defaultDomain) || TextUtils.isEmpty(defaultDomain)) {
                return null;
            }
            return defaultDomain;
        } catch (JSONException e) {
            return null;
        }
    }

    // Replaces every occurrence of the fixed origin root domain with the configured root domain.
    // The URL comes back unchanged when it is empty, when it lacks the origin domain, or when no
    // root domain resolves.
    public String replaceDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String originRootDomain = "mobility-host.example";
        if (!url.contains(originRootDomain)) {
            return url;
        }
        String rootDomain = resolveRootDomain(config.getConfig());
        if (TextUtils.isEmpty(rootDomain)) {
            return url;
        }
        return url.replace(originRootDomain, rootDomain);
    }

    public final void doLookup() {
        if (ipList.isEmpty()) {
            // 若缓存没有任何ip,则读本地缓存
            String localLookUpStr = getLocalStorage().getString(KEY_LOCAL_LOOK_UP, "");
            String localLookIpStr = getLocalStorage().getString(KEY_LOCAL_LOOK_UP_IP, "");
            updateHostList(localLookUpStr, localLookIpStr);
        }
        // The sources are built while holding lock, so the round uses the hosts in ipList at this
        // moment; the requests run only after subscription, outside the lock.
        List<ObservableOnSubscribe<String>> requests = new ArrayList<>();
        synchronized (lock) {
            for (String host : ipList) {
                ObservableOnSubscribe<String> request = Observable.fromPublisher(new EmitterAction<String>() {
                    @Override
                    public void subscribe(@NonNull ValueSink<String> emitter) throws Throwable {
                        fetchDomainRules(host, new LookupCallback() {
                            @Override
                            public void onSuccess() {
                                // Disposing the merged subscription ends the round.
                                // fetchDomainRules still caches the data after this returns.
                                if (lookupFuture != null) {
                                    lookupFuture.dispose();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed host only completes its source. Since no source ever
                                // emits, the merged stream finishes once every host has failed.
                                emitter.onComplete();
                            }
                        });
                    }
                });
                requests.add(request);
            }
        }
        // Any earlier round is disposed before the new one is assigned, so only one round stays
        // subscribed.
        if (lookupFuture != null) {
            lookupFuture.dispose();
        }
        // Runs on the IO scheduler. The value consumer is empty because nothing is emitted, and
        // errors are only logged.
        lookupFuture = Observable.mergeArray((ObservableOnSubscribe<String>[]) requests.toArray(new ObservableOnSubscribe[0]))
                .subscribeOn(TaskExecutor.getIoScheduler())
                .subscribe(new ThrowingConsumer2<Object>() {
                    @Override
                    public void accept(Object value) throws Throwable {
                    }
                }, new ThrowingConsumer2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Logger3.logStackTrace(throwable);
                    }
                });
    }

    public void setConfig(AppContext config) {
        this.config = config;
    }

    /**
     * The app's start hands over its context: the lookup hosts and root domain come from its
     * config. The lookup polling starts here (its first round a second later).
     */
    @Override
    public void onAppCreate(AppContext appContext) {
        setConfig(appContext);
        checkLookupInterval();
    }

    public final void handleSocketResult(String socketResult) {
        String localLook = "";
        String lookupIp = "";
        String server = "";
        boolean isNullStr = "null".equals(socketResult);
        // An empty or literal-null result, or a parse that yields null, stores empty server and
        // lookup lists; ipList is then left with only the three config hosts.
        if (!isNullStr && !TextUtils.isEmpty(socketResult)) {
            SocketInfo socketInfo = SocketInfo.parse(socketResult);
            if (socketInfo != null) {
                server = socketInfo.server;
                localLook = socketInfo.lookupHost;
                lookupIp = socketInfo.lookupIp;
            }
        }
        // 缓存解析下来的路由数据
        getLocalStorage().putString(KEY_LOCAL_SERVER, server);
        getLocalStorage().putString(KEY_LOCAL_SOCKET, socketResult);
        getLocalStorage().putString(KEY_LOCAL_LOOK_UP, localLook);
        getLocalStorage().putString(KEY_LOCAL_LOOK_UP_IP, lookupIp);
        // ipList is rebuilt from the new lists right away, so the next round queries these hosts.
        updateHostList(localLook, lookupIp);
        if (socketCallback != null) {
            socketCallback.callback(socketResult);
        }
    }

    // Returns true when serverHostSwitchOrigin is 0 or absent, or when the cloud config cannot be
    // read or parsed; any other value returns false.
    public final boolean isHostSwitchEnabled() {
        int switchValue = 0;
        try {
            String depend = ServiceLocator.getService(CloudConfigService.class).getString("ajx_cloud_nativeDepend", "");
            String config = new JSONObject(depend).optString("serverHostSwithConfig");
            if (!TextUtils.isEmpty(config)) {
                JSONObject configJson = new JSONObject(config);
                switchValue = configJson.optInt("serverHostSwitchOrigin", 0);
            } else {
                switchValue = 0;
            }
        } catch (Exception e) {
        }
        return switchValue == 0;
    }

    public void countRequest(int code) {
        // Counting is skipped while no network is connected.
        if (!NetworkUtil.isNetworkConnected(config.getContext())) {
            return;
        }
        String requestCountSummary = getLocalStorage().getString(KEY_REQUEST_COUNT_SUMMARY, "");
        try {
            JSONObject summaryJson;
            if (TextUtils.isEmpty(requestCountSummary)) {
                summaryJson = new JSONObject();
            } else {
                summaryJson = new JSONObject(requestCountSummary);
            }
            int val = summaryJson.optInt("" + code);
            // Example: a stored {"404":1} becomes {"404":2} after another 404. fetchDomainRules
            // later sends this summary with its "200" entry replaced.
            summaryJson.put("" + code, val + 1);
            getLocalStorage().putString(KEY_REQUEST_COUNT_SUMMARY, summaryJson.toString());
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    public void fetchDomainRules(final String ipAddr, final LookupCallback lookupCallback) {
        JSONObject requestJson = new JSONObject();
        // The request is a JSON description holding the URL, the method, the names of the fields
        // to sign, and a body with adcode, ts and requestSummary. It is sent through onHandshake.
        String fullUrl = ipAddr + REQUEST_DOMAIN_RULE_API;
        String adcode = ServiceLocator.getService(LocationService.class).getAdCode();
        try {
            requestJson.put("url", fullUrl);
            requestJson.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray arr = new JSONArray();
            arr.put("_yy_eid");
            arr.put("_yy_ts");
            aosSign.put("sign", arr);
            requestJson.put("aosSign", aosSign);
            JSONObject body = new JSONObject();
            body.put("adcode", TextUtils.isEmpty(adcode) ? "" : adcode);
            // The start of the current summary window, or now if no window was ever recorded.
            long requestTs = getLocalStorage().getLong(KEY_REQUEST_COUNT_SUMMARY_BEGIN_TIME, System.currentTimeMillis());
            body.put("ts", requestTs);
            String requestSummary = getLocalStorage().getString(KEY_REQUEST_COUNT_SUMMARY, "");
            try {
                JSONObject summaryJson;
                if (TextUtils.isEmpty(requestSummary)) {
                    summaryJson = new JSONObject();
                    // Example: a stored {"500":2} with a counter of 7 gives {"500":2,"200":7}; any
                    // stored "200" count is overwritten by the counter.
                    summaryJson.put("200", requestCounter.get());
                } else {
                    summaryJson = new JSONObject(requestSummary);
                    summaryJson.put("200", requestCounter.get());
                }
                body.put("requestSummary", summaryJson);
            } catch (JSONException e) {
                Logger3.logStackTrace(e);
            }
            requestJson.put("body", body);
        } catch (JSONException e) {
        }
        ServiceLocator.getService(TtsEngineListener.class).onHandshake(requestJson.toString(), new ResultCallback6() {
            @Override
            public void onLoaded(@androidx.annotation.NonNull HttpResponse4 response) {
                try {
                    int statusCode = response.getStatusCode();
                    if (statusCode == 200) {
                        JSONObject resJson = new JSONObject(response.getBody());
                        int code = resJson.optInt("code");
                        String data = resJson.optString("data");
                        // Success needs both status 200 and code 1: the round is disposed first,
                        // then the data is cached and the counters are reset. Any other status or
                        // code, or any exception in this block, reports failure.
                        if (code == 1) {
                            if (lookupCallback != null) {
                                lookupCallback.onSuccess();
                            }
                            handleSocketResult(data);
                            clearRequestSummary();
                        } else if (lookupCallback != null) {
                            lookupCallback.onFailure();
                        }
                    } else if (lookupCallback != null) {
                        lookupCallback.onFailure();
                    }
                } catch (Throwable throwable) {
                    Logger3.logStackTrace(throwable);
                    if (lookupCallback != null) {
                        lookupCallback.onFailure();
                    }
                }
            }
        });
    }

    public final PreferenceStore getLocalStorage() {
        if (localStorage == null) {
            // Resolved from the preference provider once, then kept in the static field.
            localStorage = ServiceLocator.getService(PreferenceProvider.class).get(StorageType.LOCAL_HOST.toString());
        }
        return localStorage;
    }

    public void onRequest() {
        // Held in memory only; clearRequestSummary sets it back to zero.
        requestCounter.incrementAndGet();
    }

    public final void cancelPoll() {
        if (pollTask != null) {
            pollTask.dispose();
            pollTask = null;
        }
    }

    public final void clearRequestSummary() {
        // Called after a successful lookup to start a new summary window: a new begin time, empty
        // stored counts, and a zeroed counter.
        getLocalStorage().putLong(KEY_REQUEST_COUNT_SUMMARY_BEGIN_TIME, System.currentTimeMillis());
        getLocalStorage().putString(KEY_REQUEST_COUNT_SUMMARY, "");
        requestCounter.set(0);
    }

    public String getLocalServer() {
        return getLocalStorage().getString(KEY_LOCAL_SERVER, "");
    }

    public interface LookupCallback {
        void onSuccess();

        void onFailure();
    }

    // Defaults used when the cloud JSON is missing or lacks the switch key: switched on, a 60 s
    // interval and a 600 s rollback.
    public static class CloudConfig {
        public int enabled = 1;
        public int intervalSeconds = 60;
        public int rollbackSeconds = 600;
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first used, which happens through getInstance.
         */
        public static final ServerHostManager INSTANCE = new ServerHostManager();

        public static ServerHostManager getInstance() {
            return INSTANCE;
        }
    }
}
