/*
 * Buffers device events as timestamped text lines in one process-wide instance and flushes them to
 * the action log as one batch. All list access goes through the instance's lock, and upload
 * empties the buffer, so each event is sent at most once.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Records device events (screen on/off, network type) with their time, and hands the batch to the
 * action log on upload.
 */
public final class EventRecorder {
    private static EventRecorder instance;
    private final List<String> events = new ArrayList<>();

    private EventRecorder() {
    }

    /**
     * Creates the instance on the first call; the lock keeps two threads from each making one.
     */
    public static synchronized EventRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new EventRecorder();
        }
        return instance;
    }

    public synchronized void record(Context context, String type, String value) {
        // Each entry reads "millis|type|value", e.g. "1000|screen|on".
        events.add(System.currentTimeMillis() + "|" + type + "|" + value);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** Hands the recorded events to the action log and starts a new batch. */
    public void upload() {
        List<String> batch;
        // The batch is copied and the list cleared under the lock, while the log call runs outside
        // it, so recording threads don't wait on logging; an empty buffer sends nothing.
        synchronized (this) {
            if (events.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(events);
            events.clear();
        }
        // Entries are joined with ";" into one value.
        ActionLog.logAction("native", "deviceEvents", String.join(";", batch));
    }
}
