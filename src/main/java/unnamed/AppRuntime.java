/*
 * Keeps a process-wide key-value map guarded by the class lock. After each put, it calls the
 * single registered listener while still holding that lock.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the running app keeps for its lifetime, with one listener told of each change; cleared
 * when the app exits.
 */
public final class AppRuntime {
    public interface Listener {
        void onChanged(String key, Object value);
    }

    private static final Map<String, Object> values = new HashMap<>();
    private static Listener listener;

    private AppRuntime() {
    }

    public static synchronized void setListener(Listener l) {
        // Replaces any earlier listener; null stops notifications.
        listener = l;
    }

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
        if (listener != null) {
            listener.onChanged(key, value);
        }
    }

    public static synchronized Object get(String key) {
        return values.get(key);
    }

    public static synchronized void clear() {
        // Clearing the map does not notify the listener.
        values.clear();
    }

    /** The device model as the system reports it. */
    public static String getDeviceModel() {
        // Returns empty text instead of null when the model is unknown.
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
