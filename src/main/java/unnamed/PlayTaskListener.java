/*
 * onStart reports the start, onStatusChanged the ending status, and onData a failure as a
 * RecordException.
 */
package unnamed;

/**
 * Hears a queued play task (see ListenerHub and AudioPlayManager): its start, its end with a
 * status (1: played to the end, 0: stopped) or its failure.
 */
public interface PlayTaskListener {
    void onStart();

    void onStatusChanged(int status);

    void onData(RecordException error);
}
