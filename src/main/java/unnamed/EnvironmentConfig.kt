/*
 * Exposes a debug flag and an optional key-value settings sink.
 */
package unnamed

interface EnvironmentConfig {
    val isDebug: Boolean
    val debugSettings: KeyValueSink?
}
