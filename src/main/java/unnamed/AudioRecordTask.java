/*
 * Holds the settings of one recording job (timeout, buffer count, repeat count, output path) and
 * passes each recording callback on to every registered RecordListener. The task is itself a
 * RecordListener. Whatever drives the recording reports to the task, and the task forwards
 * onStart, onResult, onError and onCancel to each listener in its set. Listeners are kept in a
 * CopyOnWriteArraySet, so each listener is held only once.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public class AudioRecordTask extends BaseTask implements RecordListener {
    public int bufferCount;
    public long timeoutMillis;
    public int errorCode;
    public String filePath;
    public int repeatCount;
    /**
     * Copy-on-write set: each dispatch loop walks a snapshot, so a listener added during a
     * dispatch gets only later callbacks.
     */
    public CopyOnWriteArraySet<RecordListener> listeners;

    public AudioRecordTask(short type) {
        this(type, null);
    }

    public AudioRecordTask(short type, RecordListener l) {
        // Defaults are a 60 000 ms timeout, one buffer and one repeat; a null listener passed here
        // is skipped by addListener.
        this.timeoutMillis = 60 * 1000;
        this.bufferCount = 1;
        this.repeatCount = 1;
        this.listeners = new CopyOnWriteArraySet<>();
        this.taskId = createTaskId();
        this.type = type;
        this.addListener(l);
    }

    /**
     * Returns false for null or for a listener already in the set, and true only when the listener
     * was newly added.
     */
    public boolean addListener(RecordListener listener) {
        if (listener != null) {
            return this.listeners.add(listener);
        }
        return false;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    @Override
    public void onResult(Media media) {
        if (this.listeners.isEmpty()) {
            return;
        }
        for (RecordListener l : this.listeners) {
            l.onResult(media);
        }
    }

    public int getBufferCount() {
        return this.bufferCount;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void onError(RecordException e) {
        if (this.listeners.isEmpty()) {
            return;
        }
        for (RecordListener l : this.listeners) {
            l.onError(e);
        }
        // The log line runs after the listeners, and only when at least one is registered, because
        // the early return above skips it otherwise.
        AppLog.e("AudioRecordTask onError", e.toString());
    }

    @Override
    public void onCancel() {
        if (this.listeners.isEmpty()) {
            return;
        }
        for (RecordListener l : this.listeners) {
            l.onCancel();
        }
    }

    @Override
    public void onStart() {
        if (this.listeners.isEmpty()) {
            return;
        }
        for (RecordListener l : this.listeners) {
            l.onStart();
        }
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }
}
