/*
 * Callbacks for a record task: start, then result, cancel or error.
 */
package unnamed;

/**
 * Hears a record task: its start, its result, its cancel or its failure.
 */
public interface RecordListener {
    void onStart();

    void onResult(Media media);

    void onCancel();

    void onError(RecordException e);
}
