/*
 * Callback that takes any number of untyped arguments in one call.
 */
package unnamed;

public interface VarargsCallback {
    void callback(Object... args);
}
