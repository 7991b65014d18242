/*
 * Declares two no-argument callbacks, onStarted and onStopped, for implementers.
 */
package unnamed;

public interface ScanListener {
    void onStarted();
    void onStopped();
}
