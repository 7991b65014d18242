package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点系统接口
 *
 * <p>提供统计、日志上报和调试功能
 *
 */
public interface AnalyticsTracker {

    /**
     * 发送埋点事件
     *
     * @param eventId    事件ID
     * @param properties 事件属性
     */
    void sendEvent(String eventId, JSONObject properties);

    /**
     * 发送完整埋点请求
     *
     * @param projectId   项目ID
     * @param eventId     事件ID
     * @param domain      域名
     * @param path        路径
     * @param content     内容
     * @param properties  属性
     * @param callback    回调
     */
    void sendRequest(String projectId, String eventId,
                     String domain, String path, String content,
                     JSONObject properties, AnalyticsCallback callback);

    /**
     * 发送上报请求
     *
     * @param projectId  上报项目标识
     * @param eventId    上报事件标识
     * @param properties 上报内容
     * @param callback   回调
     */
    void sendRequest(String projectId, String eventId, JSONObject properties, AnalyticsCallback callback);

    /**
     * 发送事件并支持回调
     *
     * @param eventId    事件ID
     * @param properties 事件属性
     * @param callback   回调
     */
    void sendEventWithCallback(String eventId, JSONObject properties, AnalyticsCallback callback);

    /**
     * 设置日志级别
     *
     * @param level 日志级别
     */
    void setLogLevel(int level);

    /**
     * 记录参数信息
     *
     * @param logID       日志ID (String)
     * @param parameterMap 参数映射
     */
    void recordParams(String logID, Map<String, String> parameterMap);

    /**
     * 设置用户ID
     *
     * @param uid 用户ID (可选)
     */
    void setUid(@Nullable String uid);

    /**
     * 记录键值对信息
     *
     * @param key   键名
     * @param value 键值
     */
    void recordKeyValue(String key, String value);

    /**
     * 致命错误 (旧接口)
     */
    @Deprecated
    void fatal(String systemid, String processid, String type);

    /**
     * 统计 (旧接口)
     */
    @Deprecated
    void logStatistic(int systemid, int processid, String type, String subtype, String id,
                      int version);

    /**
     * 调试 (旧接口)
     */
    @Deprecated
    void debug(String systemid, String processid, String type);

    /**
     * 记录日志详情
     *
     * @param processid 进程ID
     * @param type       子类型
     * @param message    日志内容
     */
    void logInfo(String processid, String type, String message);

    /**
     * 记录错误详情
     *
     * @param processid 进程ID
     * @param type       子类型
     * @param id         日志ID (可选)
     * @param message    错误内容
     */
    void logErrorDetail(String processid, String type, @Nullable String id, String message);
}
