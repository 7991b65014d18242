/*
 * Declares the app's log service. It covers plain grouped lines, debug and fatal lines,
 * statistics, key-value and parameter records, and events sent with or without a LogCallback to
 * hear the answer. The four send methods differ only in how much context each call carries.
 */
package unnamed;

/**
 * The app's log service (LogServiceImpl): grouped log lines that go to the app's log.
 */
public interface LogService {
    void logInfo(String group, String tag, String msg);

    void debug(String tag, String module, String msg);

    void fatal(String tag, String module, String msg);

    void logStatistic(int fltId, int logKey, String page, String arg, String uid, int value);

    void logErrorDetail(String group, String tag, String uid, String msg);

    void setUid(String uid);

    void recordKeyValue(String key, String value);

    void recordParams(String key, java.util.Map<String, String> params);

    void sendRequest(String eventId, String atta, org.json.JSONObject accData, LogCallback callback);

    void sendEvent(String eventKey, org.json.JSONObject accData);

    void sendEventWithCallback(String eventKey, org.json.JSONObject accData, LogCallback callback);

    /**
     * The widest send: it carries uid, page, atta, the event key and group together with the data
     * and an optional callback.
     */
    void sendFullEvent(String uid, String page, String atta, String eventKey, String group,
                       org.json.JSONObject accData, LogCallback callback);

    /** Sets the level of log output. */
    void setLogLevel(int level);
}
