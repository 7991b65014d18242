/*
 * One method, so it can be passed as a lambda.
 */
package unnamed;

/**
 * Told when a block of recorded audio is ready under the given handle; isStop marks the last block
 * of a recording.
 */
public interface AudioCallback {
    void callback(int handle, boolean isStop);
}
