/*
 * Callbacks for one play: its start, its completion with a result code, or its error.
 */
package unnamed;

/**
 * Hears one audio play: its start, its end with a result (1: played to the end) or its failure.
 */
public interface ListOptions {
    void onStart();

    void onComplete(int result);

    void onError(RecordException e);
}
