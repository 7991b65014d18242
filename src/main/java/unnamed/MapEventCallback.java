package unnamed;

import java.util.Map;

/**
 * Where the security manager's reports (key-value data) and log lines go.
 */
public interface MapEventCallback {
    void onReport(Map<String, String> eventData);

    void onLog(String message);
}
