/*
 * Single callback marking the end of a stream, whether clean or failed.
 */
package unnamed;

/**
 * Told once when a stream ends: with null when it ended cleanly, else with the error that ended it.
 */
public interface ErrorListener2 {
    void onCompleted(Exception e);
}
