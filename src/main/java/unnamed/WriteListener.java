/*
 * A single-method callback fired when a connection's output has room for more data.
 */
package unnamed;

/**
 * Told when a connection can take more data.
 */
public interface WriteListener {
    void onWrite();
}
