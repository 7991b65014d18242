/*
 * Holds one public counter, zero until something sets it.
 */
package unnamed;

/**
 * Base of TaskConfig2: how many runs a running task may have had and still be retried.
 */
public class NetworkTask {
    public int maxRunCount;
}
