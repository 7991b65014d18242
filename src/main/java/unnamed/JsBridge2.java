/*
 * Each upload takes its records as a string-keyed map and reports its outcome to a
 * ResultListener6.
 */
package unnamed;

import java.util.Map;

/**
 * Uploads the trace module's records: page perf, monitor and resource perf logs.
 */
public interface JsBridge2 {
    void sendPagePerf(Map<String, Object> datas, ResultListener6 callback);

    void sendMonitor(Map<String, Object> datas, ResultListener6 callback);

    void sendResourcePerf(Map<String, Object> datas, ResultListener6 callback);
}
