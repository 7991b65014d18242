package unnamed;

import java.util.Map;

/**
 * Receives map event key-value data and navi mode changes.
 */
public interface MapEventCallback {
    void onMapEvent(Map<String, String> eventData);

    void onModeChange(String mode);
}
