// Stand-in for the crash SDK's recorder (com.autonavi.common.tool, not served): keeps the key/values,
// log lines and custom data that the SDK would attach to the next crash log.
package com.autonavi.common.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashLogRecorder {
    public static final Map<String, String> keyValues = new LinkedHashMap<>();
    public static final List<String> logs = new ArrayList<>();

    public static synchronized void recordKeyValue(String key, Object value) {
        keyValues.put(key, String.valueOf(value));
    }

    public static synchronized void recordLog(String log) {
        logs.add(log);
    }

    public static synchronized void addCustomData(String customData) {
        logs.add(customData);
    }
}
