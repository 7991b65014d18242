/*
 * Floors the configured size at 1. A missing or non-numeric property gives 128, and a value of 0
 * or -5 gives 1.
 */
package unnamed;

/** The default buffer size of the Rx-style Observable: system property rx3.buffer-size, else 128. */
public final class BufferSize {
    private BufferSize() {
    }

    public static int defaultSize() {
        return Math.max(1, Integer.getInteger("rx3.buffer-size", 128));
    }
}
