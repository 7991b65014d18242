/*
 * One method through which the whole result arrives as a single ResultRecord.
 */
package unnamed;

/**
 * Receives the result of a face liveness check: count is the result code (0 is success), name the
 * message, tags the image paths.
 */
public interface DataCallback2 {
    void onData(ResultRecord record);
}
