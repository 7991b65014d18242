/*
 * Provides the app's logging and event reporting as a singleton routed service. Console debug
 * output depends on the isAjxDebug config parameter, detail and statistic logs go through
 * LogPrinter and AlcLogger, and events are posted to fixed paths under the configured log host.
 * logTag holds the uid passed to setUid and stands in for a missing uid in detail logs. The ALC
 * log system is started by initAlc, either at app creation when the config already records privacy
 * consent, or later from onAgreePrivacy. The three reports built on the log host return without
 * sending when that host is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.minimap.alc.model.ALCGroup;
import com.autonavi.minimap.alc.model.ALCLogLevel;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志服务实现，支持控制台日志、ALC日志以及事件上报
 */
@RouterService(
        interfaces = {
                ServiceMarker.class,
                LogService.class,
                AnalyticsTracker.class
        },
        singleton = true,
        priority = 1200
)
public class LogServiceImpl extends BaseService implements LogService, AnalyticsTracker {

    // Starts empty and can become null through setUid; logErrorDetail, recordKeyValue and
    // recordParams use it as the uid.
    public String logTag = "";

    @Override
    public void debug(String tag, String moudle, String msg) {
        // The flag is read from config on each call, so a config change applies to the next call;
        // a missing parameter parses as false and suppresses output.
        if (!Boolean.parseBoolean(mAppContext.getConfig().getParam("isAjxDebug"))) {
            return;
        }
        LogPrinter.debug(tag, moudle, msg);
    }

    @Override
    public void fatal(String tag, String moudle, String msg) {
        AlcLogger.fatal(tag,moudle,msg);
    }

    @Override
    public void logStatistic(int fltId, int logKey, String page, String arg, String uid, int v) {
        AlcLogger.logStatistic(fltId, logKey, page, arg, uid, v);
    }

    /**
     * 记录paas.main分组日志
     */
    @Override
    public void logInfo(String group, String tag, String msg) {
        LogPrinter.logInfo(mAppContext, "paas.main", group, tag, msg);
    }

    /**
     * 记录日志，uid为空时使用已设置的uid
     *
     * @param group 分组
     * @param tag   业务标识
     * @param uid   用户id
     * @param msg   日志内容
     */
    @Override
    public void logErrorDetail(String group, String tag, String uid, String msg) {
        String key = uid;
        // Both null and "" count as missing; for example, uid "" with logTag "u1" logs under "u1".
        if (TextUtils.isEmpty(uid)) {
            key = logTag;
        }
        LogPrinter.logDetail(mAppContext, group, tag, key, msg);
    }

    @Override
    public void setUid(@Nullable String uid) {
        logTag = uid;
    }

    @Override
    public void recordKeyValue(String key, String value) {
        // The key is used as the tag and logTag as the uid, under the "paas.main" group.
        logErrorDetail("paas.main", key, logTag, value);
    }

    // domain and path are joined with no separator, so path must carry its own leading slash.
    @Override
    public void sendRequest(String projectId, String eventId, String domain, String path, String content,
                            JSONObject properties, AnalyticsCallback callback) {
        // The event goes to the caller's host and path instead of the configured log host.
        ActionLogger.reportEvent(domain + path, projectId, eventId, properties, callback);
    }

    @Override
    public void sendRequest(String eventId, String atta, JSONObject accData, AnalyticsCallback callback) {
        // The cast selects the LogCallback overload; without it, the call would resolve to this
        // same method and recurse. A callback that is neither null nor a LogCallback throws
        // ClassCastException here.
        sendRequest(eventId, atta, accData, (LogCallback) callback);
    }

    /**
     * 上报事件日志
     *
     * @param eventId  事件id
     * @param accData  事件附带参数
     * @param callback 参数回调
     */
    @Override
    public void sendRequest(String eventId, String atta, JSONObject accData, LogCallback callback) {
        String log = mAppContext.getConfig().getLogHost();
        if (TextUtils.isEmpty(log)) {
            return;
        }
        // The fixed path is appended directly to the host, so a host that ends in "/" produces a
        // double slash.
        String url = log + "/api/v1/common/log/event";
        ActionLogger.reportEvent(url, eventId, atta, accData, callback);
    }

    /**
     * 按key传递参数
     *
     * @param key    关键词
     * @param params 参数
     */
    @Override
    public void recordParams(String key, Map<String, String> params) {
        try {
            // Parameters are recorded only when isDriver is true; a missing parameter parses as
            // false.
            if (!Boolean.parseBoolean(mAppContext.getConfig().getParam("isDriver"))) {
                return;
            }
            JSONObject jsonParams = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonParams.put(entry.getKey(), entry.getValue());
            }
            // All entries are serialised into one JSON string; for example, a map holding a=1 is
            // logged as {"a":"1"} with logTag as the uid.
            logErrorDetail("paas.main", key, logTag, jsonParams.toString());
        } catch (JSONException e) {
            // 忽略格式错误
        }
    }

    /**
     * 上报事件，无回调
     *
     * @param eventKey 自定义事件key
     * @param accData  事件附带参数
     */
    @Override
    public void sendEvent(String eventKey, JSONObject accData) {
        // A null callback is passed through unchanged to AlarmUploader.
        sendEventWithCallback(eventKey, accData, null);
    }

    @Override
    public void sendEventWithCallback(String eventKey, JSONObject accData, AnalyticsCallback callback) {
        // Here too the cast picks the LogCallback overload rather than calling this method again.
        sendEventWithCallback(eventKey, accData, (LogCallback) callback);
    }

    /**
     * 上报事件
     *
     * @param eventKey 自定义事件key
     * @param accData  事件附带参数
     * @param callback 参数回调
     */
    @Override
    public void sendEventWithCallback(String eventKey, JSONObject accData, LogCallback callback) {
        String log = mAppContext.getConfig().getLogHost();
        if (TextUtils.isEmpty(log)) {
            return;
        }
        String url = log + "/api/v1/common/log/event";
        // Unlike sendRequest, which goes through ActionLogger, these events are sent by
        // AlarmUploader together with the app Context.
        AlarmUploader.uploadAlarm(mAppContext.getContext(), url, eventKey, accData, callback);
    }

    /**
     * 上报ajx事件日志
     *
     * @param accData  事件附带参数
     * @param callback 参数回调
     */
    @Override
    public void sendFullEvent(String uid, String page, String atta, String eventKey, String group, JSONObject accData, LogCallback callback) {
        String log = mAppContext.getConfig().getLogHost();
        if (TextUtils.isEmpty(log)) {
            return;
        }
        // AJX page events use the /ajx path instead of /event, and they carry uid, page and group
        // explicitly.
        String url = log + "/api/v1/common/log/ajx";
        ActionLogger.reportH5Action(url, uid, page, atta, eventKey, group, accData, callback);
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        // The superclass handler runs first, so its state is in place before ALC starts.
        initAlc(mAppContext.getContext());
    }

    @Override
    public void onAppCreate(AppContext appContext) {
        super.onAppCreate(appContext);
        // Defaults to false, so without a recorded consent ALC waits for onAgreePrivacy.
        if (mAppContext.getConfig().getOrDefault("isAgreePrivacy", false)) {
            initAlc(mAppContext.getContext());
        }
    }

    /**
     * 构建分组开关表，所有分组使用同一开关值
     *
     * @param flag 是否开启该分组日志
     * @return 分组开关表
     */
    public final LongSparseArray<Boolean> buildGroupLevels(boolean flag) {
        // Every group id gets the same flag; for example, three ids with flag true give three true
        // entries.
        List<Long> groups = AlcGroups.getGroupIds();
        LongSparseArray<Boolean> levels = new LongSparseArray<>();
        for (int i = 0, size = groups.size(); i < size; ++i) {
            levels.put(groups.get(i), flag);
        }
        return levels;
    }

    /**
     * 启动alc日志系统
     *
     * @param context 上下文
     */
    public final void initAlc(Context context) {
        String sdRoot = StoragePaths.resolve(context, mAppContext.getConfig().getParam("sdRoot"));
        // If the sd root cannot be resolved, initialisation is skipped entirely and AlcLogger.init
        // is never called.
        if (TextUtils.isEmpty(sdRoot)) {
            return;
        }
        LogConfig3.Builder builder = new LogConfig3.Builder();
        File dir = new File(sdRoot, "alc");
        boolean isDebug = Boolean.parseBoolean(mAppContext.getConfig().getParam("isAjxDebug"));
        // Only in debug are the flush group, default priority, cache level 3 and the all-groups
        // cache map set; outside debug none of these are set, and withEnabled receives false.
        if (isDebug) {
            builder.withLastFlushTime(ALCGroup.ALL_GROUP);
            builder.withPriority(ALCLogLevel.DEFAULT_LOG_LEVEL);
            builder.withCacheLevel(3);
            builder.withCacheMap(buildGroupLevels(true));

        }
        // The value is null when the cloud key is absent; the same strategy object goes to both
        // the builder and AlcLogger.init.
        final String config = ServiceLocator2.getService(CloudConfigService.class).getValue("ajx_cloud_alcConfig", null);
        AlcCloudStrategy strategy = new AlcCloudStrategy(config);
        builder.withCloudStrategy(strategy);
        builder.withEnabled(isDebug);
        builder.withLogPath(dir.getAbsolutePath());
        // The log name is "ANDH" followed by the sdkVersion parameter, so a missing parameter
        // yields "ANDHnull".
        builder.withLogName("ANDH" + mAppContext.getConfig().getParam("sdkVersion"));
        builder.withNetwork(new AlcNetworkHandler());
        builder.withRecordNetwork(new AlcRecordHandler(mAppContext));
        //** 支持日志缓存文件数 */
        builder.withMaxFiles(80);
        //** 支持日志缓存文件大小 */
        builder.withMaxFileSize(150 * 1024);

        // The limits set above allow 80 files, each capped at 150 * 1024 = 153,600 bytes.
        startAlc(context, builder.build(), strategy);
    }

    /**
     * 启动alc日志系统
     *
     * @param context  上下文
     * @param config   日志系统配置
     * @param strategy 云控策略
     */
    public final void startAlc(Context context, LogConfig3 config, IALCCloudStrategy strategy) {
        AlcLogger.init(context,config, strategy);
    }

    /**
     * 设置输出的日志级别
     */
    @Override
    public void setLogLevel(int v) {
        AlcLogger.setLogLevel(v);
    }
}
